/*
 * Covers Daily_engca's month list, its Back sequence and its store links. The list holds fifteen
 * months, from March_2017 to May_2018, each with its days as children. A child click opens
 * DailyQuiz_engca with the id, month_name and day_name extras that DailyQuizTest.open imitates.
 */
package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyTest {

	@Test
	public void listsFifteenMonthsAndOpensTheDayQuiz() {
		Daily_engca daily = Robolectric.buildActivity(Daily_engca.class).setup().get();
		ExpandableListView list = daily.findViewById(R.id.lvExp);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(15, adapter.getGroupCount());
		assertEquals("March_2017", adapter.getGroup(0));
		// March has 31 days, while the last month lists only 20.
		assertEquals(31, adapter.getChildrenCount(0));
		assertEquals("May_2018", adapter.getGroup(14));
		assertEquals(20, adapter.getChildrenCount(14));

		list.expandGroup(0);
		// Flat position 5 is child 4 of group 0, which is day 5. That gives id March_2017_5,
		// month_name "5. March_2017", and day_name with the arrow and two spaces before the
		// number.
		list.performItemClick(null, 5, 4); // group 0 is at 0, its children from 1
		Intent quiz = shadowOf(daily).getNextStartedActivity();
		assertEquals(DailyQuiz_engca.class.getName(), quiz.getComponent().getClassName());
		assertEquals("March_2017_5", quiz.getStringExtra("id"));
		assertEquals("5. March_2017", quiz.getStringExtra("month_name"));
		assertEquals("DAY \u2192  5", quiz.getStringExtra("day_name"));
	}

	@Test
	public void backCollapsesThenAsksForARatingUntilRatedThenToExit() {
		Daily_engca daily = Robolectric.buildActivity(Daily_engca.class).setup().get();
		daily.expListView.expandGroup(2);
		// While a group is open, the first Back only collapses it.
		daily.onBackPressed();
		assertFalse(daily.expListView.isGroupExpanded(2));

		// The next Back shows the rating prompt, because my_first_time is still true.
		daily.onBackPressed();
		assertEquals("Rate English Current Affairs",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Daily_engca.openAppStoreRate(daily); // what the prompt's "Yes" calls
		assertFalse(Daily_engca.settings.getBoolean("my_first_time", true));
		assertEquals("https://play.google.com/store/apps/details?id=com.fenrevik.engca",
				shadowOf(daily).getNextStartedActivity().getDataString());

		daily.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		// After the exit toast, a second Back finishes the activity and starts the home-screen
		// intent.
		daily.onBackPressed();
		assertTrue(daily.isFinishing());
		assertTrue(shadowOf(daily).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void storeLinksOpenTheStoreAppWhenInstalled() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		// Registering an activity with a market-scheme filter makes it the store app that gets
		// resolved, so the started intent names that component; Daily_engca and
		// AlbumsActivity_engca search for different publisher names.
		packages.addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		packages.addIntentFilterForActivity(store, filter);

		Daily_engca.openAppStoreMore(app);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(store, started.getComponent());
		assertEquals("market://search?q=pub:Sample+Publisher", started.getDataString());
		AlbumsActivity_engca.openAppStoreMore(app);
		assertEquals("market://search?q=pub:Example+Publisher", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
