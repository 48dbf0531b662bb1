package com.fenrevik.engca;

import android.content.Context;
import android.database.DatabaseUtils;

/** Test helper: how many rows a table of the app's database holds. */
class DbRows {
	static long count(Context context, String table) {
		return DatabaseUtils.queryNumEntries(new DBhelper(context).getReadableDatabase(), table);
	}
}
