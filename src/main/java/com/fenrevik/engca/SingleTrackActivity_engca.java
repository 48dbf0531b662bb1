/*
 * Runs the quiz of one category, chosen by album_id from the launching intent. onCreate wires the
 * views and then picks a source. With a network, LoadQuiz fetches the category on a background
 * thread, and its onPostExecute inserts the rows before readQuiz copies DBhelper's lists into this
 * activity's own lists. Without one, readQuiz reads what an earlier download stored. show(index)
 * is the one place that moves id and fills the screen, so readQuiz must have filled the lists
 * before show, Previous, Next or an option click runs, and Answer checks the clicked label against
 * DBANSWER at id.
 */
package com.fenrevik.engca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevik.engca.helper.ConnectionDetector;
import com.fenrevik.engca.helper.JSONParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quiz of one main category. Online, the questions of album_id are downloaded into eng_quiz;
 * offline, the stored ones are used. Either way they are read back with DBhelper.getQuiz.
 */
public class SingleTrackActivity_engca extends Activity {
	private ProgressDialog pDialog;
	/**
	 * Rows parsed by LoadQuiz on the background thread; onPostExecute inserts them and uses their
	 * count to choose between the quiz and the server-problem dialog.
	 */
	List<ContentValues> rows = new ArrayList<ContentValues>();
	/**
	 * Parallel lists filled by readQuiz: index i of every list belongs to the same question, and
	 * id indexes all of them at once.
	 */
	List<String> DBQUESTION, DBANSWER, DBOPTIONA, DBOPTIONB, DBOPTIONC,
			DBOPTIOND, DBSOLUTION;
	String album_id, solution;
	/**
	 * Index of the shown question; show sets it and Previous and Next keep it within 0 to
	 * DBQUESTION.size() - 1, so with three questions Next at id 2 gives the toast instead of
	 * show(3).
	 */
	int id = 0;
	TextView txtOptA, txtOptB, txtOptC, txtOptD, txtCounter;
	ImageButton sound;
	ConnectionDetector cd;
	JSONParser jsonParser = new JSONParser();
	private static final String URL_QUIZ = "http://quiz-publisher.example/android/admin/eng_quiz_CA.php";
	AdView adView;
	private DBhelper mdb = new DBhelper(this);
	RelativeLayout layout;
	LinearLayout optALayout, optBLayout, optCLayout, optDLayout, optELayout;
	ExpandableTextView txtQuestion;
	/**
	 * Checked by Answer before playing a sound; onCreate loads it from the shared preference and
	 * the sound button writes it back.
	 */
	Boolean flag = false;
	Dialog dialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_track);
		layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		cd = new ConnectionDetector(getApplicationContext());
		Intent in = getIntent();
		album_id = in.getStringExtra("album_id");
		String name = in.getStringExtra("Item_name");
		// Item_name is tried first and album_name second; the categories list sends album_name.
		if (name == null)
			name = in.getStringExtra("album_name");
		TextView title = (TextView) findViewById(R.id.textView1);
		title.setText(name.toUpperCase());
		title.setTypeface(Typeface.createFromAsset(getAssets(), "font1.ttf"),
				Typeface.BOLD);
		optALayout = (LinearLayout) findViewById(R.id.optAl);
		optBLayout = (LinearLayout) findViewById(R.id.optBl);
		optCLayout = (LinearLayout) findViewById(R.id.optCl);
		optDLayout = (LinearLayout) findViewById(R.id.optDl);
		optELayout = (LinearLayout) findViewById(R.id.optEl);
		txtCounter = (TextView) findViewById(R.id.count);
		txtOptA = (TextView) findViewById(R.id.opt1);
		txtOptB = (TextView) findViewById(R.id.opt2);
		txtOptC = (TextView) findViewById(R.id.opt3);
		txtOptD = (TextView) findViewById(R.id.opt4);
		txtQuestion = (ExpandableTextView) findViewById(R.id.expand_text_view);
		txtOptA.setOnClickListener(new Answer("Option A", optALayout));
		txtOptB.setOnClickListener(new Answer("Option B", optBLayout));
		txtOptC.setOnClickListener(new Answer("Option C", optCLayout));
		txtOptD.setOnClickListener(new Answer("Option D", optDLayout));
		findViewById(R.id.pre).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (id > 0)
					show(id - 1);
				else
					Toast.makeText(getApplicationContext(), "No More Pre",
							Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (id < DBQUESTION.size() - 1)
					show(id + 1);
				else
					Toast.makeText(getApplicationContext(), "No More Next",
							Toast.LENGTH_SHORT).show();
			}
		});
		ImageButton btnhelp = (ImageButton) findViewById(R.id.help);
		btnhelp.setVisibility(View.VISIBLE);
		btnhelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(SingleTrackActivity_engca.this)
						.setTitle("Explanation: ").setIcon(R.drawable.alert)
						.setMessage(DailyQuiz_engca.fromHtml(solution))
						.setNeutralButton("Close", null).show();
			}
		});
		// The sound setting is shared with DailyQuiz_engca: "on" true means muted.
		sound = (ImageButton) findViewById(R.id.sound);
		// Assigning the static field here means settings is set even when this activity starts
		// without the launcher's onCreate having run.
		AndroidTabAndListView_engca.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install starts muted.
		flag = AndroidTabAndListView_engca.settings.getBoolean("on", true);
		sound.setImageResource(flag ? R.drawable.ic_volume_off : R.drawable.ic_volume);
		sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = !flag;
				// apply saves in the background, and DailyQuiz_engca reads the same key, so both
				// screens share one sound setting.
				AndroidTabAndListView_engca.settings.edit().putBoolean("on", flag).apply();
				sound.setImageResource(flag ? R.drawable.ic_volume_off : R.drawable.ic_volume);
			}
		});
		// Online always downloads again, even when the category is already stored; offline falls
		// back to the stored rows, or to the exit-only dialog when there are none.
		if (cd.isConnectingToInternet()) {
			new LoadQuiz().execute();
		} else if (readQuiz()) {
			show(0);
		} else {
			showMessageDialog("Please Check your Internet Connection!",
					"Its need first Time Internet Connection to Load configuration");
		}
	}

	/**
	 * Reads the stored questions of album_id, newest first. Returns false when there are none.
	 */
	boolean readQuiz() {
		// getQuiz leaves its results in DBhelper's static lists, which getQuizDaily also fills, so
		// they are copied into new lists before another query can replace them.
		mdb.getQuiz(album_id);
		DBQUESTION = new ArrayList<String>(DBhelper.question);
		DBANSWER = new ArrayList<String>(DBhelper.answer);
		DBOPTIONA = new ArrayList<String>(DBhelper.opt1);
		DBOPTIONB = new ArrayList<String>(DBhelper.opt2);
		DBOPTIONC = new ArrayList<String>(DBhelper.opt3);
		DBOPTIOND = new ArrayList<String>(DBhelper.opt4);
		DBSOLUTION = new ArrayList<String>(DBhelper.solution);
		return !DBQUESTION.isEmpty();
	}

	/**
	 * Shows question index, its number in the counter, and resets the option backgrounds.
	 */
	void show(int index) {
		id = index;
		// The counter is 1-based: index 0 shows 1.
		txtCounter.setText(String.valueOf(id + 1));
		txtQuestion.setText(DailyQuiz_engca.fromHtml(DBQUESTION.get(id)));
		txtOptA.setText(DBOPTIONA.get(id));
		txtOptB.setText(DBOPTIONB.get(id));
		txtOptC.setText(DBOPTIONC.get(id));
		txtOptD.setText(DBOPTIOND.get(id));
		// Kept for the help button, which shows the explanation of the question on screen.
		solution = DBSOLUTION.get(id);
		// All five rows are reset so right or wrong colours from the previous question do not
		// carry over.
		optALayout.setBackgroundResource(R.drawable.layout_bg);
		optBLayout.setBackgroundResource(R.drawable.layout_bg);
		optCLayout.setBackgroundResource(R.drawable.layout_bg);
		optDLayout.setBackgroundResource(R.drawable.layout_bg);
		optELayout.setBackgroundResource(R.drawable.layout_bg);
	}

	/**
	 * Colours the option's row by whether the current answer names that option.
	 */
	class Answer implements View.OnClickListener {
		String option;
		LinearLayout row;

		Answer(String option, LinearLayout row) {
			this.option = option;
			this.row = row;
		}

		public void onClick(View v) {
			// A substring test on the stored answer text, so an answer of "Option B" marks only
			// the row labelled Option B as right.
			boolean right = DBANSWER.get(id).contains(option);
			row.setBackgroundResource(right ? R.drawable.layout_bg_true
					: R.drawable.layout_bg_false);
			if (!flag) {
				// A new player is made for each click, and the completion listener releases it
				// once the sound has played.
				MediaPlayer player = MediaPlayer.create(getApplicationContext(),
						right ? R.raw.right : R.raw.wrong);
				player.setOnCompletionListener(MediaPlayer::release);
				player.start();
			}
			// Wrong answers also vibrate for 100 ms and shake the row; right answers only change
			// colour.
			if (!right) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
				row.startAnimation(AnimationUtils.loadAnimation(
						SingleTrackActivity_engca.this, R.anim.shake));
			}
		}
	}

	void showMessageDialog(String title, String message) {
		// The quiz layout stays hidden behind the dialog; onPostExecute makes it visible first and
		// this call hides it again.
		layout.setVisibility(View.INVISIBLE);
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dilouge);
		dialog.setTitle(title);
		// Not cancelable, so Back cannot close it; its only button ends the whole process with
		// System.exit(0).
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.textView);
		text.setText(message);
		text.setTypeface(Typeface.SERIF, Typeface.ITALIC);
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		image.setImageDrawable(getResources().getDrawable(R.drawable.alert));
		dialog.findViewById(R.id.button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						System.exit(0);
					}
				});
		dialog.show();
	}

	class LoadQuiz extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog and the hidden layout stay until onPostExecute, which runs on
			// the main thread after doInBackground.
			pDialog = new ProgressDialog(SingleTrackActivity_engca.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			layout.setVisibility(View.INVISIBLE);
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("main_id", album_id));
			// On any request failure makeHttpRequest returns an empty string, which new JSONObject
			// rejects, so rows stays empty and the server-problem dialog follows.
			String json = jsonParser.makeHttpRequest(URL_QUIZ, "GET", params);
			Log.d("Quiz JSON: ", json);
			try {
				// The response must be an object holding a data array; each element becomes one
				// eng_quiz row, with main_id and sub_id stored as the mainId and subId columns.
				JSONArray data = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("id", c.getString("id"));
					values.put("mainId", c.getString("main_id"));
					values.put("subId", c.getString("sub_id"));
					// These fields keep their JSON names as column names; a missing field throws
					// JSONException.
					for (String column : new String[] { "question", "answer",
							"opt_a", "opt_b", "opt_c", "opt_d", "solution" })
						values.put(column, c.getString(column));
					// An empty solution is replaced with a fixed HTML note, so the help dialog
					// always has text to show.
					if (c.getString("solution").isEmpty())
						values.put("solution",
								"<h3>No answer description available for this question.</h3>");
					rows.add(values);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			// Made visible before the branch; on the empty path showMessageDialog hides it again.
			layout.setVisibility(View.VISIBLE);
			// Inserts run before readQuiz so that the freshly downloaded rows are part of what
			// getQuiz returns.
			for (ContentValues values : rows)
				mdb.getWritableDatabase().insert("eng_quiz", null, values);
			if (rows.isEmpty()) {
				showMessageDialog("Problem in server",
						"Server under maintenance. Please try again later.");
			} else {
				readQuiz();
				show(0);
			}
		}
	}
}
