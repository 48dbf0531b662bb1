/*
 * Checks DBhelper's queries against rows written straight into its tables, with no network
 * involved. insert takes column and value pairs in turn and stores each value as its string form,
 * the way the downloads store their values.
 */
package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBhelperTest {
	DBhelper mdb = new DBhelper(RuntimeEnvironment.getApplication());

	void insert(String table, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		mdb.getWritableDatabase().insert(table, null, values);
	}

	@Test
	public void dailyKeyReadsMonthAndDayAsSubIdAndTheYear() {
		// The key March_2017_5 must match subId March_5 with year 2017. Row 2 differs in year, and
		// row 3 holds the key's parts in the other columns, so only id 1 comes back, with its
		// question and solution in the static lists.
		insert("eng_quiz_daily", "id", 1, "subId", "March_5", "year", "2017", "question", "q1", "solution", "s1");
		insert("eng_quiz_daily", "id", 2, "subId", "March_5", "year", "2018", "question", "q2");
		insert("eng_quiz_daily", "id", 3, "subId", "March_2017", "year", "5", "question", "q3");
		assertEquals(Arrays.asList("1"), mdb.getQuizDaily("March_2017_5"));
		assertEquals(Arrays.asList("q1"), DBhelper.question);
		assertEquals(Arrays.asList("s1"), DBhelper.solution);
	}

	@Test
	public void categoryQuizIsNewestFirstAndContentsBySubId() {
		// Rows of mainId 1 come back by id in descending order, 4 then 1, and the mainId 2 row is
		// left out. getContents filters on subId, so 7 picks only the first contents row.
		insert("eng_quiz", "id", 1, "mainId", "1", "question", "old");
		insert("eng_quiz", "id", 4, "mainId", "1", "question", "new", "answer", "Option B");
		insert("eng_quiz", "id", 2, "mainId", "2", "question", "other");
		assertEquals(Arrays.asList("4", "1"), mdb.getQuiz("1"));
		assertEquals(Arrays.asList("new", "old"), DBhelper.question);
		assertEquals("Option B", DBhelper.answer.get(0));

		insert("contents", "id", 1, "mainId", "1", "subId", "7", "contents", "text");
		insert("contents", "id", 2, "mainId", "1", "subId", "8", "contents", "else");
		assertEquals(Arrays.asList("text"), mdb.getContents("7"));
	}

	@Test
	public void upgradingAnOlderDatabaseRecreatesItsTables() {
		insert("mainCat", "id", 1, "name", "National");
		// Lowering the stored version makes the next open run the upgrade, which leaves mainCat
		// empty, so the National row is gone.
		mdb.getWritableDatabase().setVersion(1); // as an install of the previous version left it
		mdb.close();
		assertEquals(new ArrayList<String>(), new DBhelper(RuntimeEnvironment.getApplication()).getMainCat());
	}
}
