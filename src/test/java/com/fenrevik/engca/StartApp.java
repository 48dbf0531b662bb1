package com.fenrevik.engca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app in Robolectric, the Android host here: `mvn -q test -Dtest=StartApp`. With the
 * backend stand-in serving and the proxy setting pointing at it, it builds the launcher, opens each
 * tab's activity from the tab's intent, as a device's LocalActivityManager does, and prints what
 * each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static StringBuilder screen = new StringBuilder();

	static Activity open(AndroidTabAndListView_engca launcher, String tag) throws Exception {
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(launcher.getTabHost()).getSpecByTag(tag));
		screen.append("-- tab ").append(tab.getIndicatorLabel()).append(" --\n");
		Intent intent = tab.getContentAsIntent();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Backend.online();
		AndroidTabAndListView_engca launcher = Robolectric.buildActivity(AndroidTabAndListView_engca.class).setup().get();
		screen.append("\n== ").append(launcher.getTitle()).append(" ==\n");

		Daily_engca daily = (Daily_engca) open(launcher, "Daily");
		for (int i = 0; i < daily.listAdapter.getGroupCount(); i++)
			screen.append("  ").append(daily.listAdapter.getGroup(i)).append(": ")
					.append(daily.listAdapter.getChildrenCount(i)).append(" days\n");

		ListAdapter rows = ((ListView) open(launcher, "Categories").findViewById(R.id.listview)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			screen.append("  ").append(((RowItem) rows.getItem(i)).getname()).append('\n');
		System.out.println(screen);
	}
}
