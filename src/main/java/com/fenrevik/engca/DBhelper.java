/*
 * Owns the EnCA.db SQLite database, version 2, with tables for main categories, subcategories,
 * contents and two quiz sets. Each query method replaces some static ArrayLists with fresh ones,
 * fills them from a cursor in parallel row order, and returns one of them. Callers read the others
 * through the static fields afterwards, so the values belong to whichever query ran last. Several
 * methods share mainCatId, mainCatName and solution, so a later getSubCat or getContents replaces
 * what getMainCat left there.
 */
package com.fenrevik.engca;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBhelper extends SQLiteOpenHelper{



	static int count = 0;
	static ArrayList<String> question;
	static ArrayList<String> questionId;
	static ArrayList<String> answer;
	static ArrayList<String> solution;
	static ArrayList<String> subCatId;
	static List<String> id = new ArrayList<String>();
	static ArrayList<String> mainCatId;
	static ArrayList<String> opt1;
	static ArrayList<String> opt2;
	static ArrayList<String> opt3;
	static ArrayList<String> opt4;
	static ArrayList<String> mainCatName;
	static HashMap<String, String> map;

	public DBhelper(Context context) {
		// With version 2, an existing file at a lower version makes SQLiteOpenHelper call
		// onUpgrade on first open, and a missing file gets onCreate.
		super(context, "EnCA.db", null, 2);
		System.out.println("EnCA.db  created...");
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file has no schema yet, including after onUpgrade drops all tables.
		// Every table keys on an integer id, so an insert that repeats an id fails instead of
		// adding a row.
		String query = "create table mainCat ( id integer primary key, name TEXT);";
		db.execSQL(query);
		query = "create table subCat ( id integer primary key, mainId TEXT, name text, solution text);";
		db.execSQL(query);
		query = "create table contents ( id integer primary key , mainId TEXT, subId text, contents text);";
		db.execSQL(query);		
		query = "create table eng_quiz ( id integer primary key , mainId TEXT, subId text, question text, answer text, opt_a text, opt_b text, opt_c text, opt_d text, solution text);";
		db.execSQL(query);
		query = "create table eng_quiz_daily ( id integer primary key , mainId TEXT, subId text, year text, question text, answer text, opt_a text, opt_b text, opt_c text, opt_d text, solution text);";
		db.execSQL(query);
		System.out.println("ONCREATE...");
	}

	/**
	 * Unlike the other lists, id is created once and only appended to here, so repeated calls
	 * accumulate eng_quiz ids.
	 */
	public void getAllValue(){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM eng_quiz", null);
		if (cursor.moveToFirst()) {
			do {
				id.add(cursor.getString(0));
				System.out.println(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping all five tables and recreating them discards every stored row, so data must be
		// fetched again after a version change.
		for (String tableName : new String[] { "mainCat", "subCat", "contents", "eng_quiz", "eng_quiz_daily" })
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}

	
	
	/**
	 * Column 0 is id and column 1 is name, as in the create statement; the returned names and the
	 * static mainCatId stay index-aligned. An empty table gives two empty lists.
	 */
	public ArrayList<String> getMainCat() {
		mainCatId = new ArrayList<String>();
		mainCatName = new ArrayList<String>();		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM mainCat", null);
		if (cursor.moveToFirst()) {
			do {
				mainCatId.add(cursor.getString(0));
				mainCatName.add(cursor.getString(1));				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mainCatName;
	}
	
	/**
	 * Fills four aligned lists from subCat: subCatId from id, mainCatId from mainId, mainCatName
	 * with the subcategory name, and solution. The key is matched as text against mainId.
	 */
	public ArrayList<String> getSubCat(String key) {
		mainCatId = new ArrayList<String>();
		subCatId = new ArrayList<String>();
		mainCatName = new ArrayList<String>();
		solution = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "SELECT  * FROM subCat WHERE mainId=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(key) });
		if (cursor.moveToFirst()) {
			do {
				mainCatId.add(cursor.getString(1));
				subCatId.add(cursor.getString(0));
				mainCatName.add(cursor.getString(2));
				solution.add(cursor.getString(3));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mainCatName;
	}
	
	/**
	 * Only mainCatName is filled, with the contents column; mainCatId and subCatId are reset to
	 * empty lists.
	 */
	public ArrayList<String> getContents(String subCat) {
		mainCatId = new ArrayList<String>();
		subCatId = new ArrayList<String>();
		mainCatName = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "SELECT  * FROM contents WHERE subId=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(subCat) });
		if (cursor.moveToFirst()) {
			do {
				mainCatName.add(cursor.getString(3));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mainCatName;
	}
	
	/**
	 * Returns the rows of one main category, newest id first. Columns 3 to 9 hold question,
	 * answer, the four options and solution, and each list index is one question.
	 */
	public ArrayList<String> getQuiz(String key) {
		System.out.println("--->>> "+key);
		questionId =new ArrayList<String>();
		question = new ArrayList<String>();
		answer = new ArrayList<String>();
		opt1 = new ArrayList<String>();
		opt2 = new ArrayList<String>();
		opt3 = new ArrayList<String>();
		opt4 = new ArrayList<String>();
		solution = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "SELECT  * FROM eng_quiz WHERE mainId=? ORDER BY id desc";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(key) });
		if (cursor.moveToFirst()) {
			do {
				questionId.add(cursor.getString(0));
				question.add(cursor.getString(3));
				answer.add(cursor.getString(4));
				opt1.add(cursor.getString(5));
				opt2.add(cursor.getString(6));
				opt3.add(cursor.getString(7));
				opt4.add(cursor.getString(8));
				solution.add(cursor.getString(9));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return questionId;
	}
	
	public ArrayList<String> getQuizDaily(String key) {
		System.out.println("--->>> "+key);
		
		// key is "<mainId>_<year>_<subId>"
		String[] item = key.split("\\_");


		// A key with fewer than three parts throws ArrayIndexOutOfBoundsException here. For key
		// "A_B_C", mainId is "A", the year is "B" and subcatId is "C".
		String mainId = item[0];
		String dates = item[1];
		String subcatId = item[2];

		questionId =new ArrayList<String>();
		question = new ArrayList<String>();
		answer = new ArrayList<String>();
		opt1 = new ArrayList<String>();
		opt2 = new ArrayList<String>();
		opt3 = new ArrayList<String>();
		opt4 = new ArrayList<String>();
		solution = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "SELECT  * FROM eng_quiz_daily WHERE subId=? AND year=?";
		// subId is matched against mainId and subcatId rejoined with an underscore, "A_C" in that
		// example, so only rows whose subId has that joined form match.
		Cursor cursor = db.rawQuery(sql, new String[] { mainId + "_" + subcatId, dates });
		if (cursor.moveToFirst()) {
			do {
				// The year column shifts the rest by one compared with getQuiz: question is column
				// 4 and solution is column 10.
				questionId.add(cursor.getString(0));
				question.add(cursor.getString(4));
				answer.add(cursor.getString(5));
				opt1.add(cursor.getString(6));
				opt2.add(cursor.getString(7));
				opt3.add(cursor.getString(8));
				opt4.add(cursor.getString(9));
				solution.add(cursor.getString(10));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return questionId;
		
	}

}
