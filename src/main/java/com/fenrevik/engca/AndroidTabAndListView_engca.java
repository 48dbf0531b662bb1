package com.fenrevik.engca;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

/**
 * The launcher: a Daily tab with the quiz by date and a Categories tab with the quiz categories.
 */
public class AndroidTabAndListView_engca extends TabActivity {
	// Read by DailyQuiz_engca for the sound setting.
	static SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);
		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

		TabHost tabHost = getTabHost();

		TabSpec dailySpec = tabHost.newTabSpec("Daily");
		dailySpec.setIndicator("Daily");
		dailySpec.setContent(new Intent(this, Daily_engca.class));
		tabHost.addTab(dailySpec);

		TabSpec categorySpec = tabHost.newTabSpec("Categories");
		categorySpec.setIndicator("Categories");
		categorySpec.setContent(new Intent(this, AlbumsActivity_engca.class));
		tabHost.addTab(categorySpec);
	}
}
