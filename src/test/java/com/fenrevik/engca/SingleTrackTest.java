package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleTrackTest {

	static SingleTrackActivity_engca open(Intent intent) {
		return Robolectric.buildActivity(SingleTrackActivity_engca.class, intent).setup().get();
	}

	static int background(SingleTrackActivity_engca quiz, int id) {
		return shadowOf(quiz.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static String question(SingleTrackActivity_engca quiz) {
		return ((ExpandableTextView) quiz.findViewById(R.id.expand_text_view)).getText().toString();
	}

	@Test
	public void aCategoryTappedInTheListPlaysItsQuizFromTheBackend() throws Exception {
		Backend.online();
		AlbumsActivity_engca albums = Robolectric.buildActivity(AlbumsActivity_engca.class).setup().get();
		shadowOf((ListView) albums.findViewById(R.id.listview)).performItemClick(0);
		SingleTrackActivity_engca quiz = open(shadowOf(albums).getNextStartedActivity());

		assertEquals("NATIONAL", ((TextView) quiz.findViewById(R.id.textView1)).getText().toString());
		assertEquals("1", quiz.txtCounter.getText().toString());
		assertEquals("What is the minimum voting age in most countries?", question(quiz)); // newest first
		assertEquals(3, DbRows.count(quiz, "eng_quiz"));
		quiz.txtOptA.performClick();
		assertEquals(R.drawable.layout_bg_true, background(quiz, R.id.optAl));
		quiz.txtOptB.performClick();
		assertEquals(R.drawable.layout_bg_false, background(quiz, R.id.optBl));

		quiz.sound.performClick(); // unmutes the setting DailyQuiz keeps too
		assertFalse(AndroidTabAndListView_engca.settings.getBoolean("on", true));
		List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		quiz.txtOptA.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(ShadowMediaPlayer.State.END, played.get(0).getState()); // released once played

		quiz.findViewById(R.id.help).performClick();
		assertEquals("No answer description available for this question.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim());

		quiz.findViewById(R.id.next).performClick();
		assertEquals("2", quiz.txtCounter.getText().toString());
		assertEquals(R.drawable.layout_bg, background(quiz, R.id.optAl));
		quiz.findViewById(R.id.next).performClick();
		quiz.findViewById(R.id.next).performClick();
		assertEquals("No More Next", ShadowToast.getTextOfLatestToast());
		quiz.findViewById(R.id.pre).performClick();
		assertEquals("2", quiz.txtCounter.getText().toString());
		assertEquals("Which body conducts national elections?", question(quiz));
	}

	@Test
	public void offlinePlaysTheStoredQuestionsOrShowsTheInternetDialog() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("Item_name", "United Nations")
				.putExtra("album_id", "2").putExtra("song_id", "3").putExtra("solution", "");
		Backend.online();
		open(intent);
		Backend.offline();
		SingleTrackActivity_engca quiz = open(intent);
		assertEquals("UNITED NATIONS", ((TextView) quiz.findViewById(R.id.textView1)).getText().toString());
		assertEquals("How many permanent members does the UN Security Council have?", question(quiz));
		quiz.findViewById(R.id.pre).performClick();
		assertEquals("No More Pre", ShadowToast.getTextOfLatestToast());

		open(new Intent(intent).putExtra("album_id", "3")); // nothing stored for it
		assertEquals("Please Check your Internet Connection!", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}
}
