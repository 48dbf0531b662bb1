package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	static Intent tab(AndroidTabAndListView_engca launcher, String tag) {
		ShadowTabHost host = shadowOf(launcher.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag(tag));
		assertEquals(tag, spec.getIndicatorLabel());
		return spec.getContentAsIntent();
	}

	@Test
	public void opensTheDailyAndCategoryTabs() throws Exception {
		Backend.online();
		AndroidTabAndListView_engca.settings = null;
		AndroidTabAndListView_engca launcher = Robolectric.buildActivity(AndroidTabAndListView_engca.class).setup().get();
		assertNotNull(AndroidTabAndListView_engca.settings);

		Daily_engca daily = Robolectric.buildActivity(Daily_engca.class, tab(launcher, "Daily")).setup().get();
		assertEquals(15, daily.listAdapter.getGroupCount());
		AlbumsActivity_engca albums = Robolectric.buildActivity(AlbumsActivity_engca.class, tab(launcher, "Categories")).setup().get();
		assertEquals(4, ((ListView) albums.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
