/*
 * Shows one set of multiple-choice quiz questions, chosen by the "id" intent extra, one at a time,
 * with previous/next navigation, answer feedback, an explanation popup and a watermarked
 * screenshot share. With a connection, LoadSingleTrack downloads the set as JSON into parallel
 * lists and setListData writes them to the local "eng_quiz_daily" table. The lists are then
 * reloaded from DBhelper's static lists, so the screen shows stored rows; without a connection the
 * same reload runs straight from the database when matching rows exist. Every list is read at one
 * shared index, the static id, which pre and next move and each option listener reads. A
 * full-screen ad appears after every eleven navigation steps, counted in static counters.
 */
package com.fenrevik.engca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevik.engca.helper.AlertDialogManager;
import com.fenrevik.engca.helper.ConnectionDetector;
import com.fenrevik.engca.helper.JSONParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyQuiz_engca extends Activity {
	int min = 0, max = 11;
	private ProgressDialog pDialog;
	/**
	 * Parallel lists indexed by question position: entry i of each list belongs to the same
	 * question, so any add, clear or refill must keep them aligned. DBMAINID, DBSUBID and YEAR are
	 * filled only by the download and read only when saving.
	 */
	List<String> DBID = new ArrayList<String>();
	List<String> DBMAINID = new ArrayList<String>();
	List<String> DBSUBID = new ArrayList<String>();
	List<String> YEAR = new ArrayList<String>();
	List<String> DBQUESTION = new ArrayList<String>();
	List<String> DBANSWER = new ArrayList<String>();
	List<String> DBOPTIONA = new ArrayList<String>();
	List<String> DBOPTIONB = new ArrayList<String>();
	List<String> DBOPTIONC = new ArrayList<String>();
	List<String> DBOPTIOND = new ArrayList<String>();
	List<String> DBSOLUTION = new ArrayList<String>();
	String idMain, msg, answer, solution, string;
	/**
	 * id is static, so it is shared by every instance of this activity, and onCreate resets it to
	 * 0. stepsA and stepsB are static too but are not reset in onCreate, so the ad count carries
	 * over between visits.
	 */
	static int id = 0, stepsA = 0, stepsB = 0;
	TextView txtOptA, txtOptB, txtOptC, txtOptD, txtOptE, txtCounter,
			txtAnswer;
	ImageButton btnPre, btnNext, sound;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	JSONParser jsonParser = new JSONParser();
	private static final String URL_SONG = "http://quiz-publisher.example/android/admin/eng_quiz_CAD.php";
	JSONArray albums = null;
	AdView adView;
	private DBhelper mdb = new DBhelper(this);
	private SQLiteDatabase db = null;
	RelativeLayout layout;
	LinearLayout questionLayout, optALayout, optBLayout, optCLayout,
			optDLayout, optELayout;
	ExpandableTextView txtQuestion;
	/**
	 * Mirrors the "on" preference; when true, mediaPlayer skips both sounds and keeps only the
	 * vibration and shake for wrong answers.
	 */
	static Boolean flag = false;
	/**
	 * Thresholds for the ad counters: stepsA counts up toward 11 while stepsB counts down toward
	 * -11, and the two always change together.
	 */
	int countPageA = 11, countPageB = -11;
	Dialog dialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_track);
		layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		cd = new ConnectionDetector(getApplicationContext());
		// Starts at the first question, because the static id may still hold the position from an
		// earlier visit.
		id = 0;
		Intent in = getIntent();
		idMain = in.getStringExtra("id");
		TextView title = (TextView) findViewById(R.id.textView1);
		// The launching intent must carry a "month_name" extra; without it toUpperCase is called
		// on null and throws.
		title.setText(in.getStringExtra("month_name").toUpperCase());
		questionLayout = (LinearLayout) findViewById(R.id.questionl);
		optALayout = (LinearLayout) findViewById(R.id.optAl);
		optBLayout = (LinearLayout) findViewById(R.id.optBl);
		optCLayout = (LinearLayout) findViewById(R.id.optCl);
		optDLayout = (LinearLayout) findViewById(R.id.optDl);
		optELayout = (LinearLayout) findViewById(R.id.optEl);
		sound = (ImageButton) findViewById(R.id.sound);
		txtCounter = (TextView) findViewById(R.id.count);
		txtOptA = (TextView) findViewById(R.id.opt1);
		txtOptB = (TextView) findViewById(R.id.opt2);
		txtOptC = (TextView) findViewById(R.id.opt3);
		txtOptD = (TextView) findViewById(R.id.opt4);
		txtOptE = (TextView) findViewById(R.id.opt5);
		btnPre = (ImageButton) findViewById(R.id.pre);
		btnNext = (ImageButton) findViewById(R.id.next);
		txtQuestion = (ExpandableTextView) findViewById(R.id.expand_text_view);
		ImageButton btnShare = (ImageButton) findViewById(R.id.share);
		btnShare.setVisibility(View.VISIBLE);
		ImageButton btnhelp = (ImageButton) findViewById(R.id.help);
		btnhelp.setVisibility(View.VISIBLE);
		ImageButton btnHome = (ImageButton) findViewById(R.id.home);
		btnHome.setVisibility(View.VISIBLE);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AndroidTabAndListView_engca.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		btnhelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAlertBox("Explanation: ", solution);
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takeScreenshot();
			}
		});
		// Restore the sound setting
		AndroidTabAndListView_engca.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// The preference defaults to true when it has never been written, so a first run starts
		// with flag true and sounds skipped.
		if (AndroidTabAndListView_engca.settings.getBoolean("on", true)) {
			sound.setImageResource(R.drawable.ic_volume_off);
			flag = true;
		} else {
			sound.setImageResource(R.drawable.ic_volume);
			flag = false;
		}
		sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Decides the toggle from the stored value rather than from flag, writes the
				// opposite value with apply, which saves in the background, and sets flag to
				// match.
				if (AndroidTabAndListView_engca.settings.getBoolean("on", true)) {
					sound.setImageResource(R.drawable.ic_volume);
					AndroidTabAndListView_engca.settings.edit().putBoolean("on", false).apply();
					flag = false;
				} else {
					sound.setImageResource(R.drawable.ic_volume_off);
					AndroidTabAndListView_engca.settings.edit().putBoolean("on", true).apply();
					flag = true;
				}
			}
		});
		txtOptA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap counts as correct only if the current answer contains the exact,
				// case-sensitive text "Option A"; it then gets the true background and right
				// feedback, otherwise the false background and wrong feedback. The B, C and D
				// listeners follow the same pattern with their own letter.
				if (DBANSWER.get(id).contains("Option A")) {
					optALayout.setBackgroundResource(R.drawable.layout_bg_true);
					mediaPlayer(optALayout, true, flag);
				} else {
					optALayout.setBackgroundResource(R.drawable.layout_bg_false);
					mediaPlayer(optALayout, false, flag);
				}
			}
		});
		txtOptB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (DBANSWER.get(id).contains("Option B")) {
					optBLayout.setBackgroundResource(R.drawable.layout_bg_true);
					mediaPlayer(optBLayout, true, flag);
				} else {
					optBLayout.setBackgroundResource(R.drawable.layout_bg_false);
					mediaPlayer(optBLayout, false, flag);
				}
			}
		});
		txtOptC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (DBANSWER.get(id).contains("Option C")) {
					optCLayout.setBackgroundResource(R.drawable.layout_bg_true);
					mediaPlayer(optCLayout, true, flag);
				} else {
					optCLayout.setBackgroundResource(R.drawable.layout_bg_false);
					mediaPlayer(optCLayout, false, flag);
				}
			}
		});
		txtOptD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (DBANSWER.get(id).contains("Option D")) {
					optDLayout.setBackgroundResource(R.drawable.layout_bg_true);
					mediaPlayer(optDLayout, true, flag);
				} else {
					optDLayout.setBackgroundResource(R.drawable.layout_bg_false);
					mediaPlayer(optDLayout, false, flag);
				}
			}
		});
		btnPre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After moving, all five option backgrounds return to the neutral drawable so the
				// verdict marked on the previous question does not show on the new one.
				pre();
				optALayout.setBackgroundResource(R.drawable.layout_bg);
				optBLayout.setBackgroundResource(R.drawable.layout_bg);
				optCLayout.setBackgroundResource(R.drawable.layout_bg);
				optDLayout.setBackgroundResource(R.drawable.layout_bg);
				optELayout.setBackgroundResource(R.drawable.layout_bg);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				next();
				optALayout.setBackgroundResource(R.drawable.layout_bg);
				optBLayout.setBackgroundResource(R.drawable.layout_bg);
				optCLayout.setBackgroundResource(R.drawable.layout_bg);
				optDLayout.setBackgroundResource(R.drawable.layout_bg);
				optELayout.setBackgroundResource(R.drawable.layout_bg);
			}
		});
		Typeface face = Typeface.createFromAsset(getAssets(), "font1.ttf");
		title.setTypeface(face, Typeface.BOLD);
		// The online path downloads and stores the set again on every visit; the offline path
		// needs both the database file and at least one matching row.
		if (cd.isConnectingToInternet()) {
			new LoadSingleTrack().execute();
		} else {
			if (checkDataBase() && isNotTableEmpty("eng_quiz_daily")) {
				// onCreate already runs on the UI thread, so runOnUiThread executes this at once
				// instead of queuing it.
				runOnUiThread(new Runnable() {
					public void run() {
						// getQuizDaily fills DBhelper's static lists for this id, and they are
						// copied into the local lists in the same order so one index still selects
						// one question.
						mdb.getQuizDaily(idMain);
						DBID.addAll(DBhelper.questionId);
						DBQUESTION.addAll(DBhelper.question);
						DBANSWER.addAll(DBhelper.answer);
						DBOPTIONA.addAll(DBhelper.opt1);
						DBOPTIONB.addAll(DBhelper.opt2);
						DBOPTIONC.addAll(DBhelper.opt3);
						DBOPTIOND.addAll(DBhelper.opt4);
						DBSOLUTION.addAll(DBhelper.solution);
						System.out.println("DBID.addAll(DBhelper.questionId) --->>  "
								+ DBID.size()
								+ "      DBhelper.questionId  --->>>>"
								+ DBhelper.questionId.size());
						txtCounter.setText("1");
						txtQuestion.setText(fromHtml(DBQUESTION.get(id)));
						txtOptA.setText(DBOPTIONA.get(id));
						txtOptB.setText(DBOPTIONB.get(id));
						txtOptC.setText(DBOPTIONC.get(id));
						txtOptD.setText(DBOPTIOND.get(id));
						solution = DBSOLUTION.get(id);
					}
				});
			} else {
				// No connection and nothing stored: the quiz layout is hidden behind a
				// non-cancelable dialog whose only button dismisses it and ends the process with
				// System.exit(0).
				dialog = new Dialog(this);
				layout.setVisibility(View.INVISIBLE);
				dialog.setContentView(R.layout.dilouge);
				dialog.setTitle("Please Check your Internet Connection!");
				dialog.setCancelable(false);
				TextView text = (TextView) dialog.findViewById(R.id.textView);
				text.setText("Its need first Time Internet Connection to Load configuration");
				text.setTypeface(Typeface.SERIF, Typeface.ITALIC);
				ImageView image = (ImageView) dialog.findViewById(R.id.image);
				image.setImageDrawable(getResources().getDrawable(
						R.drawable.alert));
				Button dialogButton = (Button) dialog
						.findViewById(R.id.button);
				dialog.show();
				dialogButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						System.exit(0);
					}
				});
			}
		}
	}

	// DBSOLUTION is filled last, so its size counts the complete records.
	public void setListData() {
		// Each pass inserts one row carrying the downloaded id and fields; SQLiteDatabase.insert
		// returns -1 rather than throwing when a row fails, so one rejected row does not stop the
		// loop.
		for (int i = 0; i < DBSOLUTION.size(); i++) {
			db = mdb.getWritableDatabase();
			ContentValues qVals = new ContentValues();
			System.out.println(i + " -  " + DBID.get(i));
			qVals.put("id", DBID.get(i));
			qVals.put("mainId", DBMAINID.get(i));
			qVals.put("subId", DBSUBID.get(i));
			qVals.put("year", YEAR.get(i));
			qVals.put("question", DBQUESTION.get(i));
			qVals.put("answer", DBANSWER.get(i));
			qVals.put("opt_a", DBOPTIONA.get(i));
			qVals.put("opt_b", DBOPTIONB.get(i));
			qVals.put("opt_c", DBOPTIONC.get(i));
			qVals.put("opt_d", DBOPTIOND.get(i));
			qVals.put("solution", DBSOLUTION.get(i));
			db.insert("eng_quiz_daily", null, qVals);
		}
	}

	/**
	 * Checks only that the database file exists, without opening it, by turning the app's files
	 * directory path into its databases directory and appending "EnCA.db"; String.replace
	 * substitutes every occurrence of "files" in the path.
	 */
	boolean checkDataBase() {
		boolean checkDB;
		try {
			String myPath = this.getFilesDir().getAbsolutePath()
					.replace("files", "databases")
					+ File.separator
					+ "EnCA.db";
			File dbfile = new File(myPath);
			checkDB = dbfile.exists();
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
			checkDB = false;
		}
		return checkDB;
	}

	/**
	 * idMain must have at least three underscore-separated parts or the array access throws. For
	 * an id "a_b_c" it counts rows whose subId is "a_c" and whose year is "b", and returns true
	 * only when the count is above zero.
	 */
	Boolean isNotTableEmpty(String tableName) {
		Boolean result;
		String[] parts = idMain.split("\\_");
		String main = parts[0];
		String year = parts[1];
		String subId = parts[2];
		String count = "SELECT count(*) FROM " + tableName
				+ " WHERE subId=? AND year=?";
		Cursor mcursor = mdb.getWritableDatabase().rawQuery(count,
				new String[] { main + "_" + subId, year });
		// count(*) always yields exactly one row, so the first row is read without checking what
		// moveToFirst returned.
		mcursor.moveToFirst();
		int icount = mcursor.getInt(0);
		mcursor.close();
		if (icount > 0) {
			result = true;
		} else {
			result = false;
		}
		System.out.println(result + " : " + icount);
		return result;
	}

	/**
	 * True only when there is an active network and it reports connected; getActiveNetworkInfo
	 * returns null when no network is active.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Steps back one question unless id is already 0, in which case only a toast appears and
	 * neither the counters nor the display change.
	 */
	void pre() {
		if (id > 0) {
			stepsA++;
			stepsB--;
			// Because both counters move on every step, the two tests fire on the same step: from
			// 0, the eleventh move in either direction makes stepsA 11 and stepsB -11, shows the
			// ad and restarts both at 0.
			if (countPageA == stepsA || countPageB == stepsB) {
				Utils.showFullScreenAd(this);
				stepsA = 0;
				stepsB = 0;
			}
			id--;
			// The counter is 1-based, so index 0 displays "1".
			txtCounter.setText(String.valueOf(id + 1));
			txtQuestion.setText(fromHtml(DBQUESTION.get(id)));
			txtOptA.setText(DBOPTIONA.get(id));
			txtOptB.setText(DBOPTIONB.get(id));
			txtOptC.setText(DBOPTIONC.get(id));
			txtOptD.setText(DBOPTIOND.get(id));
			solution = DBSOLUTION.get(id);
			System.out.println(DBID.size() + "-" + id + "0");
		} else {
			Toast.makeText(getApplicationContext(), "No More Pre",
					Toast.LENGTH_SHORT).show();
		}
	}

	void next() {
		// The bound comes from DBID, and the other lists are read at the same index, so they must
		// be at least as long. With five questions, next works from id 0 to 3 and shows the toast
		// at 4, the last.
		if (id < DBID.size() - 1) {
			stepsA++;
			stepsB--;
			if (countPageA == stepsA || countPageB == stepsB) {
				Utils.showFullScreenAd(this);
				stepsA = 0;
				stepsB = 0;
			}
			id++;
			txtCounter.setText(String.valueOf(id + 1));
			txtQuestion.setText(fromHtml(DBQUESTION.get(id)));
			txtOptA.setText(DBOPTIONA.get(id));
			txtOptB.setText(DBOPTIONB.get(id));
			txtOptC.setText(DBOPTIONC.get(id));
			txtOptD.setText(DBOPTIOND.get(id));
			solution = DBSOLUTION.get(id);
			System.out.println(DBID.size() + "-" + id + "2");
		} else {
			Toast.makeText(getApplicationContext(), "No More Next",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Renders message as HTML in a WebView inside a dialog that ignores outside touches and closes
	 * through its Close button. It is called with the current solution, which may be the default
	 * note added during download.
	 */
	void showAlertBox(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setIcon(R.drawable.alert);
		alertDialog.setCanceledOnTouchOutside(false);
		WebView wv = new WebView(getApplicationContext());
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		wv.getSettings().setBuiltInZoomControls(false);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		// A null base URL leaves relative links in the HTML with nothing to resolve against; the
		// content is decoded as UTF-8.
		wv.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
		alertDialog.setView(wv);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		Spanned result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}

	/**
	 * Downloads the question set off the UI thread: onPreExecute hides the layout behind a
	 * non-cancelable progress dialog, doInBackground fills the lists, and onPostExecute stores and
	 * redisplays them.
	 */
	class LoadSingleTrack extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DailyQuiz_engca.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			layout.setVisibility(View.INVISIBLE);
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The set is requested with a GET that sends idMain as the "id" parameter.
			params.add(new BasicNameValuePair("id", idMain));
			String json = jsonParser.makeHttpRequest(URL_SONG, "GET", params);
			Log.d("Track List JSON: ", json);
			try {
				// A JSONException anywhere, including a missing field mid-record, stops parsing
				// there. Records already added stay, and the interrupted record may appear in some
				// lists but not in DBSOLUTION.
				JSONObject jsonObj = new JSONObject(json);
				albums = jsonObj.getJSONArray("data");
				if (albums != null) {
					for (int i = 0; i < albums.length(); i++) {
						JSONObject c = albums.getJSONObject(i);
						Log.i("log_tag", "Question: " + c.getString("question"));
						DBID.add(c.getString("id"));
						DBMAINID.add(c.getString("main_id"));
						DBSUBID.add(c.getString("sub_id"));
						YEAR.add(c.getString("year"));
						// Each text field has its first character upper-cased and the rest kept,
						// so "which river" becomes "Which river"; an empty string stays empty,
						// which keeps substring(0, 1) from throwing on it.
						DBQUESTION.add(c.getString("question").isEmpty() ? "" : c.getString("question")
								.substring(0, 1).toUpperCase()
								+ c.getString("question").substring(1));
						DBANSWER.add(c.getString("answer").isEmpty() ? "" : c.getString("answer").substring(0, 1)
								.toUpperCase()
								+ c.getString("answer").substring(1));
						DBOPTIONA.add(c.getString("opt_a").isEmpty() ? "" : c.getString("opt_a").substring(0, 1)
								.toUpperCase()
								+ c.getString("opt_a").substring(1));
						DBOPTIONB.add(c.getString("opt_b").isEmpty() ? "" : c.getString("opt_b").substring(0, 1)
								.toUpperCase()
								+ c.getString("opt_b").substring(1));
						DBOPTIONC.add(c.getString("opt_c").isEmpty() ? "" : c.getString("opt_c").substring(0, 1)
								.toUpperCase()
								+ c.getString("opt_c").substring(1));
						DBOPTIOND.add(c.getString("opt_d").isEmpty() ? "" : c.getString("opt_d").substring(0, 1)
								.toUpperCase()
								+ c.getString("opt_d").substring(1));
						// An empty solution is replaced by a fixed HTML note so the explanation
						// dialog always has content.
						if (!c.getString("solution").isEmpty()) {
							DBSOLUTION.add(c.getString("solution"));
						} else {
							DBSOLUTION
									.add("<style>h1 {color: green;}</style> <h3>No answer description available for this question.</h3>");
						}
					}
					System.out
							.println("DBID.size() ---->>>  " + DBID.size());
				} else {
					Log.d("Albums: ", "null");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread, so the nested runOnUiThread runs its body immediately.
		 */
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			layout.setVisibility(View.VISIBLE);
			runOnUiThread(new Runnable() {
				public void run() {
					setListData();
					// An empty DBSOLUTION after saving means nothing usable arrived, including a
					// parse failure on the first record; the user then gets a blocking server
					// dialog whose button exits the process.
					if (DBSOLUTION.size() < 1) {
						layout.setVisibility(View.INVISIBLE);
						dialog = new Dialog(DailyQuiz_engca.this);
						dialog.setContentView(R.layout.dilouge);
						dialog.setCancelable(false);
						dialog.setTitle("Problem in server");
						TextView text = (TextView) dialog
								.findViewById(R.id.textView);
						text.setText("Server under maintenance. Please try again later.");
						text.setTypeface(Typeface.SERIF, Typeface.ITALIC);
						ImageView image = (ImageView) dialog
								.findViewById(R.id.image);
						image.setImageDrawable(getResources().getDrawable(
								R.drawable.alert));
						Button dialogButton = (Button) dialog
								.findViewById(R.id.button);
						dialog.show();
						dialogButton
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
										System.exit(0);
									}
								});
					} else {
						// Reloads from the database instead of showing the downloaded lists, so
						// online and offline visits display rows the same way. The lists are
						// cleared first because addAll would otherwise append behind the
						// downloaded copies and break the shared indexing.
						mdb.getQuizDaily(idMain);
						System.out
								.println("DBID.addAll(DBhelper.questionId) --->>  "
										+ DBID.size()
										+ "      DBhelper.questionId  --->>>>"
										+ DBhelper.questionId.size());
						DBID.clear();
						DBMAINID.clear();
						DBSUBID.clear();
						DBQUESTION.clear();
						DBANSWER.clear();
						DBOPTIONA.clear();
						DBOPTIONB.clear();
						DBOPTIONC.clear();
						DBOPTIOND.clear();
						DBSOLUTION.clear();
						DBID.addAll(DBhelper.questionId);
						DBQUESTION.addAll(DBhelper.question);
						DBANSWER.addAll(DBhelper.answer);
						DBOPTIONA.addAll(DBhelper.opt1);
						DBOPTIONB.addAll(DBhelper.opt2);
						DBOPTIONC.addAll(DBhelper.opt3);
						DBOPTIOND.addAll(DBhelper.opt4);
						DBSOLUTION.addAll(DBhelper.solution);
						System.out
								.println("DBID.addAll(DBhelper.questionId) --->>  "
										+ DBID.size()
										+ "      DBhelper.questionId  --->>>>"
										+ DBhelper.questionId.size());
						// id was reset to 0 in onCreate, so this shows the first question,
						// matching the counter "1".
						txtCounter.setText("1");
						txtQuestion.setText(fromHtml(DBQUESTION.get(id)));
						txtOptA.setText(DBOPTIONA.get(id));
						txtOptB.setText(DBOPTIONB.get(id));
						txtOptC.setText(DBOPTIONC.get(id));
						txtOptD.setText(DBOPTIOND.get(id));
						solution = DBSOLUTION.get(id);
					}
				}
			});
		}
	}

	/**
	 * Gives feedback for a tapped option; the flag argument decides sound. With flag false, a
	 * right answer plays the right sound, while a wrong one plays the wrong sound, vibrates for
	 * 100 ms and shakes the given layout. With flag true, only the wrong-answer vibration and
	 * shake remain.
	 */
	void mediaPlayer(View layout, Boolean result, Boolean flag) {
		if (!flag) {
			if (result) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.right);
				// Each player releases itself when playback completes, so repeated taps do not
				// leave players open.
				mp.setOnCompletionListener(MediaPlayer::release);
				mp.start();
			} else {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.wrong);
				mp.setOnCompletionListener(MediaPlayer::release);
				mp.start();
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(100);
				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				layout.startAnimation(shake);
			}
		} else {
			if (!result) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(100);
				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				layout.startAnimation(shake);
			}
		}
	}

	/**
	 * Saves a watermarked capture of the screen and opens a share chooser with it attached as a
	 * file URI, plus text naming the app and building its store link from the package name.
	 */
	private void takeScreenshot() {
		// Passing an empty option makes saveBitmap skip its "Saved successfully" toast.
		Uri imageUri = Uri.parse("file://" + saveBitmap(""));
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext()
				.getResources().getString(R.string.app_name));
		share.putExtra(
				Intent.EXTRA_TEXT,
				"Explore your Knowledge and download popular "
						+ getApplicationContext().getResources().getString(
								R.string.app_name)
						+ " Quiz App on Play Store- Download Free Now from- https://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName()
				);
		share.setType("text/plain");
		// setType replaces the type set just before it, so the intent is sent as image/jpeg.
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		startActivity(Intent.createChooser(share, getString(R.string.app_name)));
	}

	/**
	 * Captures the linear1 view through its drawing cache, overlays a diagonal text watermark and
	 * writes the result as PNG under the external Pictures directory. The name joins the time in
	 * milliseconds with a random number from 0 to 98, for example "CA-" + millis + "42" + ".png".
	 * The path is returned even when writing failed, since both exceptions are only logged.
	 */
	public String saveBitmap(String options) {
		LinearLayout mContent = (LinearLayout) findViewById(R.id.linear1);
		mContent.setDrawingCacheEnabled(true);
		mContent.layout(0, 0, mContent.getMeasuredWidth(),
				mContent.getMeasuredHeight());
		mContent.buildDrawingCache(true);
		// Copies the cached bitmap so the capture stays usable after destroyDrawingCache runs at
		// the end.
		Bitmap bitmap = Bitmap.createBitmap(mContent.getDrawingCache());
		Bitmap bmp = drawText(bitmap, "Quiz Studio", bitmap.getWidth(),
				Color.TRANSPARENT);
		// drawText builds a transparent layer the size of the capture with the text centered.
		// Rotating it by -45 degrees turns it counter-clockwise and grows the bitmap to the
		// rotated bounds, so a 1000 by 1000 layer becomes about 1414 by 1414.
		bmp = RotateBitmap(bmp, -45);
		Bitmap newBitmap = combineImages(bitmap, bmp);
		String path = Environment.getExternalStorageDirectory() + File.separator +"Pictures/CA-"
				+ String.valueOf(System.currentTimeMillis())
				+ (new Random().nextInt(99)) + ".png";
		File file = new File(path);
		FileOutputStream ostream;
		try {
			ostream = new FileOutputStream(file);
			newBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
			ostream.flush();
			ostream.close();
			if (options.equals("save"))
				Toast.makeText(getApplicationContext(),
						"Saved successfully", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException fnfe) {
			Log.e("GREC", fnfe.getMessage(), fnfe);
		} catch (IOException ioe) {
			Log.e("GREC", ioe.getMessage(), ioe);
		}
		mContent.destroyDrawingCache();
		return path;
	}

	/**
	 * Draws bitmap2 over bitmap1 on a new ARGB canvas the size of the default display. Both are
	 * first scaled to exactly that size, so neither keeps its aspect ratio, and the enlarged
	 * rotated watermark is shrunk back to full-screen size.
	 */
	public Bitmap combineImages(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap cs = null;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs);
		bitmap1 = Bitmap.createScaledBitmap(bitmap1, width, height, true);
		bitmap2 = Bitmap.createScaledBitmap(bitmap2, width, height, true);
		comboImage.drawBitmap(bitmap1, 0f, 0f, null);
		comboImage.drawBitmap(bitmap2, 0f, 0f, null);
		System.out.println("Original" + bitmap1.getHeight() + " - "
				+ bitmap1.getWidth());
		System.out.println("LocalIMG" + bitmap2.getHeight() + " - "
				+ bitmap2.getWidth());
		return cs;
	}

	/**
	 * Uses mBitmap only for its width and height: a new blank ARGB bitmap of that size is filled
	 * with color, transparent here, and mText is drawn on it at 140 px in semi-transparent gray.
	 * The text is centered horizontally and its baseline sits at the vertical middle, so the
	 * glyphs appear just above center.
	 */
	public Bitmap drawText(Bitmap mBitmap, String mText, int width, int color) {
		TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(Color.parseColor("#99444444"));
		mTextPaint.setTextSize(140);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mBitmap);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(color);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.SRC_OVER));
		mCanvas.drawPaint(mPaint);
		mCanvas.drawText(mText, (mCanvas.getWidth() / 2),
				(mCanvas.getHeight() / 2), mTextPaint);
		return mBitmap;
	}

	/**
	 * Returns a new bitmap rotated by angle degrees; createBitmap with the matrix sizes the result
	 * to the rotated bounds, and filtering smooths the resampling.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}
}
