package com.fenrevik.engca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyTest {

	@Test
	public void listsFifteenMonthsAndOpensTheDayQuiz() {
		Daily_engca daily = Robolectric.buildActivity(Daily_engca.class).setup().get();
		ExpandableListView list = daily.findViewById(R.id.lvExp);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(15, adapter.getGroupCount());
		assertEquals("March_2017", adapter.getGroup(0));
		assertEquals(31, adapter.getChildrenCount(0));
		assertEquals("May_2018", adapter.getGroup(14));
		assertEquals(20, adapter.getChildrenCount(14));

		list.expandGroup(0);
		list.performItemClick(null, 5, 4); // group 0 is at 0, its children from 1
		Intent quiz = shadowOf(daily).getNextStartedActivity();
		assertEquals(DailyQuiz_engca.class.getName(), quiz.getComponent().getClassName());
		assertEquals("March_2017_5", quiz.getStringExtra("id"));
		assertEquals("5. March_2017", quiz.getStringExtra("month_name"));
		assertEquals("DAY \u2192  5", quiz.getStringExtra("day_name"));
	}
}
