/*
 * Shows the list of main categories and opens SingleTrackActivity_engca for the one tapped. With
 * connectivity, LoadAlbums fetches id/name pairs as JSON, setListData writes them into the mainCat
 * table, and the list is rebuilt from that table. Without connectivity, the list comes from rows
 * already stored, or a blocking dialog exits the app when there are none. In both cases the list
 * shown is read back from mainCat through DBhelper's static lists, not taken from the response
 * directly. Back presses drive a rating prompt or a press-twice-to-exit rule, both kept in the
 * static settings preferences.
 */
package com.fenrevik.engca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevik.engca.helper.AlertDialogManager;
import com.fenrevik.engca.helper.ConnectionDetector;
import com.fenrevik.engca.helper.JSONParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsActivity_engca extends Activity {
	AdView adView2;
	
	static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Static so the static openAppStoreRate can write to it; it is only assigned in onCreate, so
	 * that method needs this activity to have been created first.
	 */
	static SharedPreferences settings;
	/**
	 * True for 2000 ms after a back press outside the rating prompt; a second press inside that
	 * window leaves for the home screen.
	 */
	Boolean status = false;

	ConnectionDetector cd;
	Dialog dialog;

	AlertDialogManager alert = new AlertDialogManager();

	// Albums JSONArray
	JSONArray albums = null;

	ArrayList<HashMap<String, String>> albumsList;
	ListView listView;
	List<RowItem> rowItems;
	private ProgressDialog pDialog;

	// url to get the main category list
	private static final String URL_ALBUMS = "http://catalog.example/android/admin/eng_mainCat_CA.php";

	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	/**
	 * Ids and names in list order; onItemClick reads both at the tapped position.
	 */
	ArrayList<String> nameList = new ArrayList<String>();
	ArrayList<String> idList = new ArrayList<String>();
	JSONParser jsonParser = new JSONParser();
	private DBhelper mdb = new DBhelper(this);
	private SQLiteDatabase db = null;
	/**
	 * Pairs parsed from the response by LoadAlbums, kept until setListData writes them; they stay
	 * empty when the activity opens without a fetch.
	 */
	List<String> dbId = new ArrayList<String>();
	List<String> dbName = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The policy only logs disk and network access on the main thread (penaltyLog), so the
		// database reads in this activity do not stop it.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);
		LinearLayout back = (LinearLayout) findViewById(R.id.linearLayout0);
		back.setVisibility(View.GONE);
		TextView textViewup = (TextView) findViewById(R.id.textViewup);
		textViewup.setVisibility(View.GONE);
		
		Utils.loadFullScreenAd(this);
		adView2 = (AdView) findViewById(R.id.adView2);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		
		cd = new ConnectionDetector(getApplicationContext());
		// to store application Preferences.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		TextView title = (TextView) findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(), "font1.ttf");
		title.setTypeface(tf, Typeface.BOLD);

		// When extras are present the title is the album_name extra in upper case; otherwise the
		// layout's own title text stays.
		Bundle b = getIntent().getExtras();
		String albumName = null;
		if (b != null) {
			albumName = b.getString("album_name");
			title.setText(albumName.toUpperCase());
		}
		listView = (ListView) findViewById(R.id.listview);

		// on click func
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes idList and nameList, which hold the same order as the rowItems
				// handed to the adapter.
				Intent i = new Intent(getApplicationContext(),
						SingleTrackActivity_engca.class);
				String selectedId = idList.get(position);
				i.putExtra("album_name", nameList.get(position));
				i.putExtra("album_id", selectedId);
				startActivity(i);
			}
		});

		// Hashmap for listview containing albums data
		albumsList = new ArrayList<HashMap<String, String>>();
		// There are three cases. When connected, the app fetches, stores and shows. When offline
		// with an existing EnCA.db whose mainCat has rows, it shows the stored rows. Otherwise it
		// shows a dialog whose only way out is exiting, because setCancelable(false) stops back or
		// outside touches from dismissing it.
		if (cd.isConnectingToInternet()) {
			// getting all albums in background thread
			new LoadAlbums().execute();
		} else if (checkDataBase() && isNotTableEmpty("mainCat")) {
			// onCreate already runs on the UI thread, so this block runs at once. dbName is still
			// empty here, so setListData writes nothing and the list is built only from stored
			// rows.
			runOnUiThread(new Runnable() {
				public void run() {
					setListData();
					// getMainCat refills the static DBhelper lists. They are copied into idList and
					// nameList, which keep the same order, so a list position maps to the same id
					// and name in onItemClick.
					mdb.getMainCat();
					idList.clear();
					nameList.clear();
					idList.addAll(DBhelper.mainCatId);
					nameList.addAll(DBhelper.mainCatName);
					DBhelper.mainCatId.clear();
					DBhelper.mainCatName.clear();
					rowItems = new ArrayList<RowItem>();
					System.out.println("SIZE  " + idList.size() + "  --  "
							+ nameList.size());
					for (int i = 0; i < idList.size(); i++) {
						RowItem item = new RowItem(idList.get(i), nameList
								.get(i).trim());
						rowItems.add(item);
					}
					CustomListViewAdapter adapter = new CustomListViewAdapter(
							AlbumsActivity_engca.this, R.layout.list_item_albums,
							rowItems);
					listView.setAdapter(adapter);
				}
			});
		} else {
			dialog = new Dialog(AlbumsActivity_engca.this);
			dialog.setContentView(R.layout.dilouge);
			dialog.setTitle("Please Check your Internet Connection!");
			dialog.setCancelable(false);
			TextView text = (TextView) dialog.findViewById(R.id.textView);
			text.setText("Its need first Time Internet Connection to Load configuration");
			text.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			ImageView image = (ImageView) dialog.findViewById(R.id.image);
			image.setImageDrawable(getResources()
					.getDrawable(R.drawable.alert));
			Button dialogButton = (Button) dialog.findViewById(R.id.button);

			dialog.show();
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// System.exit ends the whole process, not just this activity.
					System.exit(0);
				}
			});
		}
	}

	/**
	 * Writes each fetched pair into mainCat. dbName is filled after dbId, so its size counts the
	 * complete pairs. Because id is the primary key, a row whose id already exists is not inserted
	 * and the stored row stays as it is.
	 */
	public void setListData() {
		for (int i = 0; i < dbName.size(); i++) {
			db = mdb.getWritableDatabase();
			ContentValues values = new ContentValues();
			System.out.println(i + " -  " + dbId.get(i));
			values.put("id", dbId.get(i));
			values.put("name", dbName.get(i).trim());
			db.insert("mainCat", null, values);
		}
	}

	/**
	 * Checks for the database file without opening it, so no empty database is created as a side
	 * effect. The path comes from the files directory with "files" swapped for "databases", e.g.
	 * /data/data/<package>/files becomes /data/data/<package>/databases/EnCA.db.
	 */
	boolean checkDataBase() {
		boolean dbExist = false;
		try {
			String path = this.getFilesDir().getAbsolutePath()
					.replace("files", "databases")
					+ File.separator + "EnCA.db";
			File dbFile = new File(path);
			dbExist = dbFile.exists();
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}
		return dbExist;
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table; the
	 * result is true when at least one row exists. The name is spliced into the SQL text, so it
	 * must be a real table name such as "mainCat".
	 */
	Boolean isNotTableEmpty(String tableName) {
		Cursor c = mdb.getWritableDatabase().rawQuery("SELECT count(*) FROM " + tableName, null);
		c.moveToFirst();
		int count = c.getInt(0);// get the row count
		c.close();
		Boolean status = count > 0;
		System.out.println(status + " : " + count);
		return status;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network, as in airplane mode, gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		// Check if network is connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Background Async Task to Load all albums by making HTTP Request
	 * */
	class LoadAlbums extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(AlbumsActivity_engca.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting all albums from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ALBUMS, "GET", params);
			Log.d("Albums JSON: ", "> " + json);

			try {
				// The response must be a JSON array of objects with "id" and "name"; anything else
				// throws JSONException, which is only printed, leaving dbId and dbName unchanged
				// so nothing new is stored.
				albums = new JSONArray(json);

				if (albums != null) {
					// looping through All albums
					for (int i = 0; i < albums.length(); i++) {
						JSONObject c = albums.getJSONObject(i);

						// If two full objects are followed by one without "name", dbId reaches 3
						// and dbName 2, and the exception ends the loop there.
						dbId.add(c.getString("id"));
						dbName.add(c.getString("name"));
						System.out.println("ID-->>   " + c.getString("id")
								+ "  ---  " + c.getString("name"));
					}
				} else {
					Log.d("Albums: ", "null");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The result is unused; onPostExecute reads the shared dbId and dbName fields instead.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all albums
			pDialog.dismiss();
			// onPostExecute already runs on the UI thread, so this block runs at once; it mirrors
			// the offline branch in onCreate, but with dbName filled, so new rows are stored
			// before mainCat is read back.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setListData();
					mdb.getMainCat();
					idList.clear();
					nameList.clear();
					idList.addAll(DBhelper.mainCatId);
					nameList.addAll(DBhelper.mainCatName);
					// DBhelper's static lists are cleared once copied, so the click handler
					// depends only on idList and nameList.
					DBhelper.mainCatId.clear();
					DBhelper.mainCatName.clear();
					rowItems = new ArrayList<RowItem>();
					System.out.println("SIZE  " + idList.size() + "  --  "						+ nameList.size());
					for (int i = 0; i < idList.size(); i++) {
						RowItem item = new RowItem(idList.get(i),
								nameList.get(i).trim());
						rowItems.add(item);
					}
					CustomListViewAdapter adapter = new CustomListViewAdapter(
							AlbumsActivity_engca.this, R.layout.list_item_albums,
							rowItems);
					listView.setAdapter(adapter);
				}
			});

		}
	}

	@Override
	public void onBackPressed() {
		// While my_first_time is unset or true, every back press shows the rating prompt instead
		// of leaving; openAppStoreRate stores false.
		if (settings.getBoolean("my_first_time", true)) {
			Log.d("Comments", "First time");
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("If you enjoy using "
					+ getApplicationContext().getResources().getString(
							R.string.app_name)
					+ ", please take a moment to rate it. Thanks for your support!");
			// The positive button is "Remind me Later" and exits; the negative button is "Yes",
			// which opens the store and then exits. If opening the store throws, the exception is
			// printed and the app stays open.
			dialog.setTitle("Rate "
					+ getApplicationContext().getResources().getString(
							R.string.app_name))
					.setPositiveButton("Remind me Later",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);
								}
							})
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										openAppStoreRate(getApplicationContext());
										System.exit(0);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							});
			dialog.create().show();
		} else {
			// On the first press status is false, so only the toast shows and status turns true. A
			// second press within 2000 ms finds it true, calls super.onBackPressed and starts the
			// home screen; the lines after it still run, so the toast shows again.
			if (status) {
				super.onBackPressed();
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startMain);
			}
			this.status = true;
			Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT)
					.show();

			// Resets the flag after 2000 ms, so two presses 2.5 s apart both count as first
			// presses.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					status = false;
				}
			}, 2000);
		}

	}

	/**
	 * Stores my_first_time as false before any launch, so the prompt stays off even if the store
	 * fails to open. It looks for a handler of the market URI in the store package and pins the
	 * intent to that component; when none matches, it falls back to the web store page.
	 * FLAG_ACTIVITY_NEW_TASK is needed because context may be the application context, which can
	 * only start activities in a new task.
	 */
	public static void openAppStoreRate(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + context.getPackageName()));
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("my_first_time", false).commit();
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);

		boolean request = false;
		for (final ResolveInfo resInfo : resInfos) {
			if (resInfo.activityInfo.applicationInfo.packageName
					.equals("com.android.vending")) {
				final ActivityInfo info = resInfo.activityInfo;
				final ComponentName componentName = new ComponentName(
						info.applicationInfo.packageName,
						info.name);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(componentName);
				context.startActivity(intent);
				request = true;
				break;
			}
		}

		if (!request) {
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Uses the same store lookup and web fallback as openAppStoreRate, but for the publisher
	 * search, and leaves the preferences untouched.
	 */
	public static void openAppStoreMore(Context context) {
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:Example+Publisher"));
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);

		boolean request = false;
		for (final ResolveInfo resInfo : resInfos) {
			if (resInfo.activityInfo.applicationInfo.packageName
					.equals("com.android.vending")) {
				final ActivityInfo info = resInfo.activityInfo;
				final ComponentName componentName = new ComponentName(
						info.applicationInfo.packageName,
						info.name);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(componentName);
				context.startActivity(intent);
				request = true;
				break;
			}
		}

		if (!request) {
			intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q=pub:Example+Publisher"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
