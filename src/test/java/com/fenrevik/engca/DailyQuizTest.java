/*
 * Plays DailyQuiz_engca against the local backend's day data, keyed by ids such as March_2017_1.
 * open builds the intent with the extras that Daily_engca sends for a day. background reads which
 * drawable resource a view's background was made from, and that is how the right, wrong and reset
 * colours are told apart. The tests cover answering, sound and vibration, paging, help, home, the
 * empty-day dialog, offline reuse of a stored day and sharing a screenshot.
 */
package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.File;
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
public class DailyQuizTest {

	static DailyQuiz_engca open(String id) {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("id", id)
				.putExtra("month_name", "1. " + id).putExtra("day_name", "DAY \u2192  1");
		return Robolectric.buildActivity(DailyQuiz_engca.class, intent).setup().get();
	}

	static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
	}

	static int background(DailyQuiz_engca quiz, int id) {
		return shadowOf(quiz.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void playsTheDayFromTheBackend() throws Exception {
		Backend.online();
		DailyQuiz_engca quiz = open("March_2017_1");
		assertEquals("1", quiz.txtCounter.getText().toString());
		assertEquals("Which planet is known as the red planet?",
				((ExpandableTextView) quiz.findViewById(R.id.expand_text_view)).getText().toString());
		assertEquals("Venus", quiz.txtOptA.getText().toString());
		assertEquals(3, DbRows.count(quiz, "eng_quiz_daily"));

		// The sound preference starts muted; one click unmutes it, so the answers that follow
		// create players.
		assertTrue(AndroidTabAndListView_engca.settings.getBoolean("on", true)); // muted
		quiz.sound.performClick();
		assertFalse(AndroidTabAndListView_engca.settings.getBoolean("on", true));
		final List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
		// Every media source reports 200 ms so that the players can be created and started; the
		// create listener records each one in order.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));

		quiz.txtOptC.performClick(); // the answer "option C" is capitalised on download
		assertEquals(R.drawable.layout_bg_true, background(quiz, R.id.optCl));
		quiz.txtOptA.performClick();
		assertEquals(R.drawable.layout_bg_false, background(quiz, R.id.optAl));
		// One player per answer click: first the right sound, then the wrong one.
		assertEquals(2, played.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.get(1).getState());
		assertTrue(shadowOf((Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// After 200 ms the wrong-answer sound completes, and its completion listener releases the
		// player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(ShadowMediaPlayer.State.END, played.get(1).getState()); // released once played

		// At the first question Previous only shows a toast; Next then moves to question 2 with
		// every background reset, including the A row that was coloured wrong.
		quiz.btnPre.performClick();
		assertEquals("No More Pre", ShadowToast.getTextOfLatestToast());
		quiz.btnNext.performClick();
		assertEquals(R.drawable.layout_bg, background(quiz, R.id.optAl));
		quiz.btnNext.performClick();
		assertEquals("3", quiz.txtCounter.getText().toString());
		// The day has three questions, so Next on the third only shows a toast.
		quiz.btnNext.performClick();
		assertEquals("No More Next", ShadowToast.getTextOfLatestToast());
		quiz.btnPre.performClick();
		assertEquals("2", quiz.txtCounter.getText().toString());
		assertEquals("366", quiz.txtOptA.getText().toString());

		quiz.findViewById(R.id.help).performClick();
		assertEquals("Explanation: ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		quiz.findViewById(R.id.home).performClick();
		Intent home = shadowOf(quiz).getNextStartedActivity();
		assertEquals(AndroidTabAndListView_engca.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void aQuestionWithAnEmptyOptionIsShown() throws Exception {
		Backend.online();
		DailyQuiz_engca quiz = open("March_2017_3");
		assertEquals("Which of these is a prime number?",
				((ExpandableTextView) quiz.findViewById(R.id.expand_text_view)).getText().toString());
		assertEquals("", quiz.txtOptD.getText().toString());
	}

	@Test
	public void aDayWithoutRowsShowsTheServerProblem() throws Exception {
		Backend.online();
		// Day 9 returns no rows, so the dialog shows and the quiz layout stays hidden.
		DailyQuiz_engca quiz = open("March_2017_9");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Problem in server", shadowOf(dialog).getTitle());
		assertEquals("Server under maintenance. Please try again later.", text(dialog));
		assertEquals(View.INVISIBLE, quiz.layout.getVisibility());
	}

	@Test
	public void offlineShowsTheStoredDayOrTheInternetDialog() throws Exception {
		Backend.online();
		// The first open runs online and stores day 2; the second one, offline, reads it back from
		// the database.
		open("March_2017_2");
		Backend.offline();
		DailyQuiz_engca quiz = open("March_2017_2");
		assertEquals("1", quiz.txtCounter.getText().toString());
		assertEquals("Atlantic", quiz.txtOptA.getText().toString());

		// Day 1 was never downloaded in this test, so offline it has nothing stored and gets the
		// first-time dialog.
		open("March_2017_1");
		assertEquals("Its need first Time Internet Connection to Load configuration",
				text(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void sharesAScreenshot() throws Exception {
		Backend.online();
		DailyQuiz_engca quiz = open("March_2017_1");
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		pictures.mkdirs(); // as a device has it
		quiz.findViewById(R.id.share).performClick();
		File[] shots = pictures.listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().matches("CA-\\d+\\.png") && shots[0].length() > 0);
		Intent chooser = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("file://" + shots[0].getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}
}
