package com.zenveren.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's model database. Models need no list and no class scan: a model's table is
 * created the first time that class is used (see {@link TableInfo#get}).
 */
public final class ActiveAndroid {
	private static final String DB_NAME = "Application.db";
	private static SQLiteOpenHelper sHelper;

	private ActiveAndroid() {
	}

	/**
	 * Called from the Application's onCreate. Calling it again (a new process or a new test)
	 * reopens the database and forgets which tables were created.
	 */
	public static void initialize(Context context) {
		synchronized (ActiveAndroid.class) {
			if (sHelper != null) {
				sHelper.close();
			}
			sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		// Outside the lock above: TableInfo.get takes its own lock first, then this class's.
		TableInfo.clear();
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (sHelper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
		}
		return sHelper.getWritableDatabase();
	}
}
