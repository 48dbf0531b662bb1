/*
 * Shows a list of months that each expand into numbered day entries, and opens a daily quiz screen
 * for the day the user taps. onCreate builds the header and child data with prepareListData, hands
 * both to ExpandableListAdapter_engca and wires the group and child listeners. The child listener
 * turns the tapped positions into intent extras for DailyQuiz_engca. The status and exit fields
 * are written by listeners and by a delayed Handler, and they steer onBackPressed between
 * collapsing groups, a rating prompt tied to a shared preference flag, and a press-twice-to-exit
 * window. openAppStoreRate clears that flag before sending the user to the store.
 */
package com.fenrevik.engca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrevik.engca.helper.AlertDialogManager;
import com.fenrevik.engca.helper.ConnectionDetector;
import com.fenrevik.engca.helper.JSONParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class Daily_engca extends Activity {
    private ProgressDialog pDialog;
    ExpandableListView expListView;
    ExpandableListAdapter_engca listAdapter;
    /**
     * Group titles in display order, each of the form month name, underscore, year; the adapter
     * relies on that underscore to split the title.
     */
    List<String> listDataHeader;
    /**
     * Maps each header string to its day labels. Every header in listDataHeader must be a key
     * here, or the adapter's child lookups fail.
     */
    HashMap<String, List<String>> listDataChild;

    AdView adView2;

    // Shared preferences
    static SharedPreferences settings;
    // Connection detector
    ConnectionDetector cd;
    /**
     * This is true while a group is expanded. Any collapse clears it, even if another group is
     * still open.
     */
    Boolean status = false;
    // True for 2000 ms after a back press that offers to exit.
    Boolean exit = false;
    // Alert dialog manager
    AlertDialogManager alert = new AlertDialogManager();

    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> idList = new ArrayList<String>();

    private static final String URL_ALBUMS = "http://app-backend.example/android/admin/eng_mainCat_CAD.php";

    // JSON Node names
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";

    // Home album JSONArray
    JSONArray albums = null;
    List<RowItem> rowItems;
    JSONParser jsonParser = new JSONParser();
    ArrayList<HashMap<String,String>> albumsList;
    ListView listView;

    private DBhelper mdb = new DBhelper(this);
    private SQLiteDatabase db = null ;
    List<String> dbId = new ArrayList<String>() ;
    List<String> dbName = new ArrayList<String>() ;

    /**
     * Name of the preference file opened in onCreate; it holds the my_first_time flag that
     * onBackPressed reads and openAppStoreRate clears.
     */
    static final String PREFS_NAME = "MyPrefsFile";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Detects disk reads, disk writes and network use on the main thread, but penaltyLog only
        // writes them to the log, so none of them is stopped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // get the shared preferences
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        Utils.loadFullScreenAd(this);
        // banner ad
        adView2 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView2.loadAd(adRequest);

        cd = new ConnectionDetector(getApplicationContext());

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // preparing list data
        prepareListData();

        // prepareListData must run before this line, because it assigns listDataHeader and
        // listDataChild, which are null until then.
        listAdapter = new ExpandableListAdapter_engca(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Returning false leaves the click unconsumed, so the list still expands or collapses the
        // group itself and the expand and collapse listeners below fire.
        expListView.setOnGroupClickListener(

                new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(
                            final ExpandableListView parent, final View v,
                            int groupPosition, final long id) {

                        return false;
                    }

                });
        expListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // onBackPressed reads this to decide whether a back press collapses groups
                        // instead of prompting or exiting.
                        status = true;
                    }
                });

        expListView
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        status = false;
                    }
                });

        // Listview on item click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The header string at this position is used both as the quiz title and as the key
                // into the child map.
                String title = listDataHeader.get(groupPosition);
                // Looks up the child through the header, the same path the adapter uses, so the
                // label passed on matches the one shown.
                String quiz_title = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);

                Intent i = new Intent(getApplicationContext(), DailyQuiz_engca.class);

                // Positions are zero-based, so the day number is one more. Example: group 2 with
                // header H and child 4 gives mont_id 3, day_id 5, month_name "5. H", day_name the
                // tapped label and id "H_5".
                int j = childPosition+1;
                String title_id = title + "_" + j;

                i.putExtra("mont_id", groupPosition+1);
                i.putExtra("month_name", j + ". " + title);
                i.putExtra("day_id", j);
                i.putExtra("day_name", quiz_title);
                i.putExtra("id", title_id);
                startActivity(i);
                // Returning false does not consume the click; the quiz screen has already been
                // started by then.
                return false;
            }
        });
    }

    /**
     * Builds one header per month and one list of day labels per header, then pairs them by index
     * in listDataChild. Headers come from two loops, each over a single year: the first covers
     * zero-based months 2 through 11, the second months 0 through 4, which gives 15 headers. Each
     * label reads "DAY →  n" for n from 1 to that month's day count.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Twenty-two buckets of day labels; bucket k is later paired with header k, so a month's
        // labels must land in the bucket whose index matches its header's position.
        List<String> monthDays0 = new ArrayList<String>();
        List<String> monthDays1 = new ArrayList<String>();
        List<String> monthDays2 = new ArrayList<String>();
        List<String> monthDays3 = new ArrayList<String>();
        List<String> monthDays4 = new ArrayList<String>();
        List<String> monthDays5 = new ArrayList<String>();
        List<String> monthDays6 = new ArrayList<String>();
        List<String> monthDays7 = new ArrayList<String>();
        List<String> monthDays8 = new ArrayList<String>();
        List<String> monthDays9 = new ArrayList<String>();
        List<String> monthDays10 = new ArrayList<String>();//2018
        List<String> monthDays11 = new ArrayList<String>();
        List<String> monthDays12 = new ArrayList<String>();
        List<String> monthDays13 = new ArrayList<String>();
        List<String> monthDays14 = new ArrayList<String>();
        List<String> monthDays15 = new ArrayList<String>();
        List<String> monthDays16 = new ArrayList<String>();
        List<String> monthDays17 = new ArrayList<String>();
        List<String> monthDays18 = new ArrayList<String>();
        List<String> monthDays19 = new ArrayList<String>();
        List<String> monthDays20 = new ArrayList<String>();//2018
        List<String> monthDays21 = new ArrayList<String>();

        // getInstance starts from the current time; only day, month and year are overwritten
        // below, so the time of day carries over but affects neither the month name nor the day
        // count.
        Calendar mycal = Calendar.getInstance();

        // Formats only the full month name, in the device's default locale.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        for(int year=2017; year<=2017; year++)
        {
            // Calendar.MONTH is zero-based, so 2..11 is March to December 2017. That gives groups
            // 0 to 9, filled into monthDays0..monthDays9.
            for(int month=2; month<=11; month++) {
                // first day, so that a later day of the current month cannot roll over
                mycal.set(Calendar.DAY_OF_MONTH, 1);
                mycal.set(Calendar.MONTH, month);
                mycal.set(Calendar.YEAR, year);
                // Get the full name month
                String month_name = month_date.format(mycal.getTime());

                // Debug output to standard output; the 11 printed here is a literal, not a loop
                // variable.
                System.out.println(month + "::" +11+"::"+month_name);
                // Get number of days in a month
                int days = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // The underscore separator is what ExpandableListAdapter_engca.getGroupView splits
                // to show month and year in separate views.
                String year_month = month_name + "_" + mycal.get(Calendar.YEAR);
                listDataHeader.add(year_month);
                // One label is added per day. For example, month 2 (March) has 31 days, so
                // monthDays0 gets "DAY →  1" through "DAY →  31".
                for (int i = 1; i <=days; i++) {
                    System.out.println(month + "::" +i +"::"+ 11+"::"+month_name+"::"+days);
                    // month is fixed during this inner loop, so exactly one of these checks
                    // matches on every pass and all of a month's labels go into one bucket.
                    if(month==2)
                    monthDays0.add ("DAY \u2192  "+i);
                    if(month==3)
                    monthDays1.add ("DAY \u2192  "+i);
                    if(month==4)
                    monthDays2.add ("DAY \u2192  "+i);
                    if(month==5)
                    monthDays3.add ("DAY \u2192  "+i);
                    if(month==6)
                    monthDays4.add ("DAY \u2192  "+i);
                    if(month==7)
                        monthDays5.add ("DAY \u2192  "+i);
                    if(month==8)
                        monthDays6.add ("DAY \u2192  "+i);
                    if(month==9)
                        monthDays7.add ("DAY \u2192  "+i);
                    if(month==10)
                        monthDays8.add ("DAY \u2192  "+i);
                    if(month==11)
                        monthDays9.add ("DAY \u2192  "+i);
                }
            }

        }

        // A separate Calendar and formatter for the second loop; they are set up the same way as
        // the first pair.
        Calendar mycal2 = Calendar.getInstance();

        SimpleDateFormat month_date2 = new SimpleDateFormat("MMMM");
        for(int year=2018; year<=2018; year++)
        {
            // Months 0..4 are January to May 2018. They become groups 10 to 14 and fill
            // monthDays10..monthDays14.
            for(int month=0; month<=4; month++) {
                // first day, so that a later day of the current month cannot roll over
                mycal2.set(Calendar.DAY_OF_MONTH, 1);
                mycal2.set(Calendar.MONTH, month);
                mycal2.set(Calendar.YEAR, year);
                // Get the full name month
                String month_name = month_date2.format(mycal2.getTime());

                System.out.println(month + "::" +4+"::"+month_name);
                // Get number of days in a month
                int days;
                // The last month of this loop is cut to 20 entries instead of its calendar length,
                // so group 14 holds "DAY →  1" to "DAY →  20"; the other four months use
                // getActualMaximum.
                if(month==4)
                {
                    days = 20;
                }
                else
                {
                    days = mycal2.getActualMaximum(Calendar.DAY_OF_MONTH);
                }

                String year_month2 = month_name + "_" + mycal2.get(Calendar.YEAR);
                listDataHeader.add(year_month2);
                for (int i = 1; i <=days; i++) {
                    System.out.println(month + "::" +i +"::"+ 4+"::"+month_name+"::"+days);
                    // With month limited to 0..4 in this loop, matches land in buckets 10 to 14,
                    // the groups that follow the first loop's ten.
                    if(month==0)
                        monthDays10.add ("DAY \u2192  "+i);
                    if(month==1)
                        monthDays11.add ("DAY \u2192  "+i);
                    if(month==2)
                        monthDays12.add ("DAY \u2192  "+i);
                    if(month==3)
                        monthDays13.add ("DAY \u2192  "+i);
                    if(month==4)
                        monthDays14.add ("DAY \u2192  "+i);
                    if(month==5)
                        monthDays15.add ("DAY \u2192  "+i);
                    if(month==6)
                        monthDays16.add ("DAY \u2192  "+i);
                    if(month==7)
                        monthDays17.add ("DAY \u2192  "+i);
                    if(month==8)
                        monthDays18.add ("DAY \u2192  "+i);
                    if(month==9)
                        monthDays19.add ("DAY \u2192  "+i);
                    if(month==10)
                        monthDays20.add ("DAY \u2192  "+i);
                    if(month==11)
                        monthDays21.add ("DAY \u2192  "+i);
                }
            }

        }

        // The size checks keep get() in range. With exactly 15 headers, only the first 15 puts
        // run, and header i always pairs with monthDays i. Headers are unique, so no put overwrites
        // another.
        listDataChild = new HashMap<String, List<String>>();

        if(listDataHeader.size()>=1)
        listDataChild.put(listDataHeader.get(0), monthDays0); // Header, Child data
        if(listDataHeader.size()>=2)
        listDataChild.put(listDataHeader.get(1), monthDays1); // Header, Child data
        if(listDataHeader.size()>=3)
        listDataChild.put(listDataHeader.get(2), monthDays2); // Header, Child data
        if(listDataHeader.size()>=4)
        listDataChild.put(listDataHeader.get(3), monthDays3); // Header, Child data
        if(listDataHeader.size()>=5)
        listDataChild.put(listDataHeader.get(4), monthDays4); // Header, Child data
        if(listDataHeader.size()>=6)
        listDataChild.put(listDataHeader.get(5), monthDays5); // Header, Child data
        if(listDataHeader.size()>=7)
            listDataChild.put(listDataHeader.get(6), monthDays6); // Header, Child data
        if(listDataHeader.size()>=8)
            listDataChild.put(listDataHeader.get(7), monthDays7); // Header, Child data
        if(listDataHeader.size()>=9)
            listDataChild.put(listDataHeader.get(8), monthDays8); // Header, Child data
        if(listDataHeader.size()>=10)
            listDataChild.put(listDataHeader.get(9), monthDays9); // Header, Child data
        if(listDataHeader.size()>=11)
            listDataChild.put(listDataHeader.get(10), monthDays10); // Header, Child data
        if(listDataHeader.size()>=12)
            listDataChild.put(listDataHeader.get(11), monthDays11); // Header, Child data
        if(listDataHeader.size()>=13)
            listDataChild.put(listDataHeader.get(12), monthDays12); // Header, Child data
        if(listDataHeader.size()>=14)
            listDataChild.put(listDataHeader.get(13), monthDays13); // Header, Child data
        if(listDataHeader.size()>=15)
            listDataChild.put(listDataHeader.get(14), monthDays14); // Header, Child data
        if(listDataHeader.size()>=16)
            listDataChild.put(listDataHeader.get(15), monthDays15); // Header, Child data
        if(listDataHeader.size()>=17)
            listDataChild.put(listDataHeader.get(16), monthDays16); // Header, Child data
        if(listDataHeader.size()>=18)
            listDataChild.put(listDataHeader.get(17), monthDays17); // Header, Child data
        if(listDataHeader.size()>=19)
            listDataChild.put(listDataHeader.get(18), monthDays18); // Header, Child data
        if(listDataHeader.size()>=20)
            listDataChild.put(listDataHeader.get(19), monthDays19); // Header, Child data
        if(listDataHeader.size()>=21)
            listDataChild.put(listDataHeader.get(20), monthDays20); // Header, Child data
        if(listDataHeader.size()>=22)
            listDataChild.put(listDataHeader.get(21), monthDays21); // Header, Child data
    }

    /**
     * Back presses go through three stages. While status is true, every expanded group is
     * collapsed and nothing else happens. Otherwise, while my_first_time is missing or true, a
     * rating dialog appears on each press. Once that flag is false, a press shows a toast and
     * opens a 2000 ms window in which a second press finishes the activity and brings up the home
     * screen.
     */
    @Override
    public void onBackPressed() {

        if(status)
        {
            // Checks every header index, so several open groups all collapse in one press.
            for(int i=0;i<listDataHeader.size();i++)
            {
                if(expListView.isGroupExpanded(i))
                    expListView.collapseGroup(i);
            }
        }
        else if(settings.getBoolean("my_first_time", true)){

            Log.d("Comments", "First time");
            // Dismissing the dialog without a button leaves the flag unchanged, so the next back
            // press that reaches this branch shows the dialog again.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("If you enjoy using " + getApplicationContext().getResources().getString(R.string.app_name)+", please take a moment to rate it. Thanks for your support!");
            builder1.setTitle("Rate "+getApplicationContext().getResources().getString(R.string.app_name))
                    .setPositiveButton("Remind me Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            System.exit(0);
                        }
                    }).setIcon(R.drawable.ic_launcher).setNegativeButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    try {
                        // openAppStoreRate clears the flag and starts the store before System.exit
                        // ends the process; if it throws, the exit is skipped and only the stack
                        // trace is printed.
                        openAppStoreRate(getApplicationContext());
                        System.exit(0);
                    }
                    catch (Exception ev)
                    {
                        ev.printStackTrace();
                    }
                }
            });

            AlertDialog alert11 = builder1.create();
            alert11.show();

        } else {
            // exit is true only within 2000 ms of the previous press that reached this branch, so
            // leaving takes two presses inside that window.
            if(exit) {
                // super.onBackPressed finishes the activity and the home intent then brings the
                // launcher forward. There is no return, so the toast and window setup below still
                // run after this.
                super.onBackPressed();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
            // Opens the 2000 ms window. The Handler posts to this thread's looper, and its
            // runnable clears exit when it runs.
            this.exit = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 2000);
        }
    }

    /**
     * Opens a publisher search in the store. It asks which activities can handle the market URI
     * and, if one belongs to the package com.android.vending, targets that activity directly;
     * otherwise it starts the same search as an https page.
     */
    public static void openAppStoreMore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Publisher"));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK lets startActivity work when context is not an activity;
                // RESET_TASK_IF_NEEDED brings the store's task forward in a reset state.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(name);
                context.startActivity(intent);
                // Returning here keeps the web fallback below from launching as well.
                return;
            }
        }
        // Reached only when no handler from com.android.vending was found; the page opens in
        // whatever app handles https, again with NEW_TASK for a non-activity context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample+Publisher"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Same lookup and fallback as openAppStoreMore, but for this app's details page, built from
     * context.getPackageName(). It reads the static settings field, so onCreate must have run
     * first or the edit call throws a NullPointerException.
     */
    public static void openAppStoreRate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));

        SharedPreferences.Editor editor = settings.edit();
        // The flag is cleared before anything is launched, so the rate prompt stops even if the
        // store never opens. commit() writes it before the caller's System.exit.
        editor.putBoolean("my_first_time", false).commit();

        // find application which is able to open market URI
        PackageManager manager = context.getPackageManager();
        // If the list is empty, the loop does nothing and the web fallback runs.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(name);
                context.startActivity(intent);
                return;
            }
        }
        // application which can open market not found on device, open web browser
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
