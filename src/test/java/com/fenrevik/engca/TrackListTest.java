package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest {

	static TrackListActivity_engca open(String albumId) {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("album_id", albumId);
		return Robolectric.buildActivity(TrackListActivity_engca.class, intent).setup().get();
	}

	@Test
	public void onlineListsAndStoresTheSubCategoriesAndOpensOne() throws Exception {
		Backend.online();
		TrackListActivity_engca tracks = open("2");
		ListView list = tracks.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, DbRows.count(tracks, "subCat"));

		shadowOf(list).performItemClick(1);
		Intent quiz = shadowOf(tracks).getNextStartedActivity();
		assertEquals(SingleTrackActivity_engca.class.getName(), quiz.getComponent().getClassName());
		assertEquals("Summits", quiz.getStringExtra("Item_name"));
		assertEquals("2", quiz.getStringExtra("album_id"));
		assertEquals("4", quiz.getStringExtra("song_id"));
		assertEquals("<p>Questions on international summits.</p>", quiz.getStringExtra("solution"));

		Utils.interstitial = null;
		tracks.onBackPressed();
		assertTrue(tracks.isFinishing());
		assertNotNull(Utils.interstitial);
	}

	@Test
	public void offlineListsTheStoredSubCategoriesOrAlerts() {
		Backend.offline();
		open("1");
		assertEquals("Internet Connection Error",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		ContentValues values = new ContentValues();
		values.put("id", 9);
		values.put("mainId", "1");
		values.put("name", "Budget");
		values.put("solution", "");
		new DBhelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("subCat", null, values);
		ListView list = open("1").findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Budget", ((RowItem) list.getAdapter().getItem(0)).getname());
	}
}
