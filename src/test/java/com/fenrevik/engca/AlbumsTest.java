/*
 * Drives AlbumsActivity_engca under Robolectric through its online, offline and Back paths.
 * Backend.online points HTTP at the local backend server, so the category list comes from its
 * data. Backend.offline removes the active network, so the activity must use the mainCat table or
 * show the internet dialog. row reads the name of the adapter's RowItem at a position.
 */
package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

	/**
	 * setup takes the activity through create, start, resume and visible before returning it.
	 */
	static AlbumsActivity_engca open() {
		return Robolectric.buildActivity(AlbumsActivity_engca.class).setup().get();
	}

	static String row(ListView list, int position) {
		return ((RowItem) list.getAdapter().getItem(position)).getname();
	}

	@Test
	public void onlineListsAndStoresTheCategoriesAndOpensOne() throws Exception {
		Backend.online();
		AlbumsActivity_engca albums = open();
		ListView list = albums.findViewById(R.id.listview);
		// The backend data holds four categories, and all four are also written to mainCat.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("International", row(list, 1));
		assertEquals(4, DbRows.count(albums, "mainCat"));
		shadowOf(Looper.getMainLooper()).idle(); // laid out in its window
		assertTrue(list.getHeight() > 0 && list.getChildCount() > 0); // the banner without an ad takes no room

		// The row at position 1 carries id "2", so the started intent holds the category id, not
		// the list position.
		shadowOf(list).performItemClick(1);
		Intent quiz = shadowOf(albums).getNextStartedActivity();
		assertEquals(SingleTrackActivity_engca.class.getName(), quiz.getComponent().getClassName());
		assertEquals("International", quiz.getStringExtra("album_name"));
		assertEquals("2", quiz.getStringExtra("album_id"));
	}

	@Test
	public void offlineListsTheStoredCategoriesOrShowsTheInternetDialog() {
		Backend.offline();
		open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Please Check your Internet Connection!", shadowOf(dialog).getTitle());

		ContentValues values = new ContentValues();
		values.put("id", 7);
		values.put("name", " Science ");
		// The stored name has spaces around it and the list shows it trimmed; a second open is
		// needed because the first one already read the empty table.
		new DBhelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("mainCat", null, values);
		ListView list = open().findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Science", row(list, 0));
	}

	@Test
	public void backAsksForARatingUntilRatedThenToExit() {
		Backend.offline();
		AlbumsActivity_engca albums = open();
		albums.onBackPressed();
		assertEquals("Rate English Current Affairs",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Rating sets my_first_time to false, so the next Back press skips the prompt and shows
		// the exit toast.
		AlbumsActivity_engca.openAppStoreRate(albums); // what the prompt's "Yes" calls
		assertFalse(AlbumsActivity_engca.settings.getBoolean("my_first_time", true));
		assertEquals("https://play.google.com/store/apps/details?id=com.fenrevik.engca",
				shadowOf(albums).getNextStartedActivity().getDataString());

		albums.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
	}
}
