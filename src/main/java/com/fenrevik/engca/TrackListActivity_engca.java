/*
 * Shows the sub-categories of one main category, whose id arrives as the "album_id" intent extra,
 * and opens SingleTrackActivity_engca for the tapped row. When online, LoadTracks downloads JSON
 * on a background thread into the four db* lists, then on the UI thread setListData writes them
 * into the subCat table. The display lists are then refilled from DBhelper after
 * getSubCat(album_id). Offline, the same read-back path runs on rows already stored, provided the
 * database file exists and subCat has rows; otherwise an alert is shown. The display lists, the
 * adapter rows and the click handler all line up by index.
 */
package com.fenrevik.engca;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevik.engca.helper.AlertDialogManager;
import com.fenrevik.engca.helper.ConnectionDetector;
import com.fenrevik.engca.helper.JSONParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackListActivity_engca extends Activity {

	Intent intent;
	ListView listView;
	List<RowItem> rowItems;
	ArrayList<HashMap<String, String>> tracksList;
	AdView adView2;
	ConnectionDetector cd;
	/**
	 * album_id is sent as the main_id request parameter and passed to getSubCat to select rows; it
	 * is null if the starting intent lacks the extra.
	 */
	String album_id, album_name;

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	private ProgressDialog pDialog;

	// JSON parser class
	JSONParser jsonParser = new JSONParser();

	// albums JSONArray
	JSONArray albums = null;

	// url to get all albums list
	private static final String URL_ALBUMS = "http://engca.example/android/admin/eng_subCat_Reasoning.php";

	// ALL JSON node names
	private static final String TAG_ID = "id";
	/**
	 * Keys read from each object of the "data" array; "main_id" doubles as the query parameter
	 * name.
	 */
	private static final String TAG_MAINID = "main_id";
	private static final String TAG_NAME = "name";
	private static final String TAG_SOLUTION = "solution";
	private static final String TAG_JSON = "data";

	private DBhelper mdb = new DBhelper(this);
	private SQLiteDatabase db = null;

	/**
	 * Parallel display lists: index i in each describes list row i, so all four must be filled in
	 * the same order.
	 */
	ArrayList<String> mainIdList = new ArrayList<String>();
	ArrayList<String> subIdList = new ArrayList<String>();
	ArrayList<String> nameList = new ArrayList<String>();
	ArrayList<String> solutionList = new ArrayList<String>();

	/**
	 * Download buffers filled by doInBackground and consumed by setListData; they are only
	 * appended to within one activity instance.
	 */
	List<String> dbId = new ArrayList<String>();
	List<String> dbMainId = new ArrayList<String>();
	List<String> dbName = new ArrayList<String>();
	List<String> dbSolution = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracks);
		
		adView2 = (AdView) findViewById(R.id.adView2);
		AdRequest request2 = new AdRequest.Builder().build();
		adView2.loadAd(request2);

		cd = new ConnectionDetector(getApplicationContext());
		album_id = getIntent().getStringExtra("album_id");

		Typeface tf = Typeface.createFromAsset(getAssets(), "font1.ttf");
		TextView txt = (TextView) findViewById(R.id.textView1);
		txt.setTypeface(tf, Typeface.BOLD);

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(getApplicationContext(),
						SingleTrackActivity_engca.class);
				// position indexes the display lists directly, which holds because rowItems was
				// built from subIdList in the same order.
				String mid = mainIdList.get(position);
				String sid = subIdList.get(position);
				String sName = nameList.get(position);
				String sSolution = solutionList.get(position);

				intent.putExtra("Item_name", sName);
				intent.putExtra("album_id", mid);
				intent.putExtra("song_id", sid);
				intent.putExtra("solution", sSolution);

				// With a loaded ad the next screen opens only from onAdClosed; with an unloaded or
				// missing ad a new load starts and the screen opens at once.
				if (Utils.interstitial != null) {
					if (Utils.interstitial.isLoaded()) {
						Utils.interstitial.show();
					} else {
						Utils.loadFullScreenAd(TrackListActivity_engca.this);
						startActivity(intent);
					}

					// After loadFullScreenAd this is the newly created ad object; onAdClosed reads
					// the intent field, so it opens the most recently clicked row.
					Utils.interstitial.setAdListener(new AdListener() {

						@Override
						public void onAdClosed() {
							Utils.loadFullScreenAd(TrackListActivity_engca.this);
							startActivity(intent);
						}
					});
				} else {
					Utils.loadFullScreenAd(TrackListActivity_engca.this);
					startActivity(intent);
				}
			}
		});

		if (cd.isConnectingToInternet()) {
			new LoadTracks().execute();
		} else {
			// checkDataBase runs first, so the count query, which opens the database, is skipped
			// when the file is absent.
			if (checkDataBase() && isNotTableEmpty()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// No download happened on this path, so dbSolution is empty and nothing is
						// inserted.
						setListData();
						// getSubCat leaves its results in DBhelper's static lists, which are
						// copied and then cleared below so the next call starts empty.
						mdb.getSubCat(album_id);

						mainIdList.clear();
						subIdList.clear();
						nameList.clear();
						mainIdList.addAll(DBhelper.mainCatId);
						subIdList.addAll(DBhelper.subCatId);
						nameList.addAll(DBhelper.mainCatName);
						solutionList.addAll(DBhelper.solution);
						DBhelper.mainCatId.clear();
						DBhelper.subCatId.clear();
						DBhelper.mainCatName.clear();
						DBhelper.solution.clear();

						rowItems = new ArrayList<RowItem>();
						System.out.println("SIZE # " + subIdList.size() + "  -- "
								+ " " + nameList.size());
						// Bounded by subIdList; nameList and solutionList are read at the same
						// index.
						for (int i = 0; i < subIdList.size(); i++) {
							RowItem item = new RowItem(subIdList.get(i),
									nameList.get(i).trim());
							System.out.println("########" + solutionList.get(i));
							rowItems.add(item);
						}
						CustomListViewAdapter adapter = new CustomListViewAdapter(
								TrackListActivity_engca.this, R.layout.list_item_albums,
								rowItems);
						listView.setAdapter(adapter);
					}
				});
			} else {
				alert.showAlertDialog(TrackListActivity_engca.this, "Internet Connection Error",
						"Please connect to working Internet connection", false);
			}
		}
	}

	/**
	 * Inserts one subCat row per downloaded item, reading all four db lists at the same index.
	 * dbSolution is filled last, so its size counts the complete items. A rejected row makes
	 * insert return -1 and the loop goes on.
	 */
	public void setListData() {
		// Bounded by dbSolution: if item 3 has no "solution" key, getString throws after dbId,
		// dbMainId and dbName already hold 3 entries but dbSolution holds 2, so only two rows are
		// inserted.
		for (int i = 0; i < dbSolution.size(); i++) {
			db = mdb.getWritableDatabase();
			ContentValues values = new ContentValues();
			System.out.println(i + " -  " + dbId.get(i));
			values.put("id", dbId.get(i));
			values.put("mainId", dbMainId.get(i));
			values.put("name", dbName.get(i).trim());
			values.put("solution", dbSolution.get(i).trim());
			db.insert("subCat", null, values);
		}
	}

	/**
	 * Derives the database path from the files directory, e.g. ".../files" becomes
	 * ".../databases/EnCA.db"; replace changes every "files" in the path.
	 */
	boolean checkDataBase() {
		File databaseFile;
		boolean checkDB = false;
		try {

			String myPath = getFilesDir().getAbsolutePath().replace("files",
					"databases")
					+ File.separator + "EnCA.db";
			databaseFile = new File(myPath);
			checkDB = databaseFile.exists();

		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}
		return checkDB;
	}

	Boolean isNotTableEmpty() {
		Boolean flag;
		String countQuery = "SELECT count(*) FROM subCat";
		// count(*) yields exactly one row, so moving to the first row and reading column 0 gives
		// the row count.
		Cursor mcursor = mdb.getWritableDatabase().rawQuery(countQuery, null);
		mcursor.moveToFirst();
		int icount = mcursor.getInt(0);
		mcursor.close();
		if (icount > 0) {
			flag = true;
		} else {
			flag = false;
		}
		System.out.println(flag + " : " + icount);

		return flag;
	}

	@Override
	public void onBackPressed() {
		// The activity finishes first, then the shared interstitial is shown if ready, or a new
		// one starts loading.
		super.onBackPressed();
		Utils.showFullScreenAd(this);
	}

	/**
	 * The String arguments and result are unused: doInBackground fills the db* lists and returns
	 * null.
	 */
	class LoadTracks extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(TrackListActivity_engca.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting Albums JSON
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(TAG_MAINID, album_id));

			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ALBUMS, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("Track List JSON: ", json);

			try {
				// A malformed response or missing "data" key is caught here; items added before
				// the failure stay, and onPostExecute still runs.
				JSONObject jObj = new JSONObject(json);
				albums = jObj.getJSONArray(TAG_JSON);

				if (albums != null) {
					for (int i = 0; i < albums.length(); i++) {
						JSONObject c = albums.getJSONObject(i);

						// Storing each json item in variable
						dbId.add(c.getString(TAG_ID));
						dbMainId.add(c.getString(TAG_MAINID));
						dbName.add(c.getString(TAG_NAME));
						dbSolution.add(c.getString(TAG_SOLUTION));
					}
				} else {
					Log.d("Albums: ", "null");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the data in UI
		 * **/
		protected void onPostExecute(String file_url) {
			// Runs on the UI thread after doInBackground, so the db* lists are complete before
			// setListData reads them.
			pDialog.dismiss();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Rows are stored first and then read back by album_id, so the list shows
					// database contents rather than the raw JSON.
					setListData();
					mdb.getSubCat(album_id);

					mainIdList.clear();
					subIdList.clear();
					nameList.clear();
					mainIdList.addAll(DBhelper.mainCatId);
					subIdList.addAll(DBhelper.subCatId);
					nameList.addAll(DBhelper.mainCatName);
					solutionList.addAll(DBhelper.solution);

					DBhelper.mainCatId.clear();
					DBhelper.subCatId.clear();
					DBhelper.mainCatName.clear();
					DBhelper.solution.clear();

					rowItems = new ArrayList<RowItem>();
					System.out.println("SIZE ### " + subIdList.size() + "  -- "
							+ " " + nameList.size());
					for (int i = 0; i < subIdList.size(); i++) {
						RowItem item = new RowItem(subIdList.get(i), nameList
								.get(i).trim());
						rowItems.add(item);
						System.out.println("###" + solutionList.get(i));
					}
					CustomListViewAdapter adapter = new CustomListViewAdapter(
							TrackListActivity_engca.this, R.layout.list_item_albums,
							rowItems);
					listView.setAdapter(adapter);
				}
			});
		}
	}
}
