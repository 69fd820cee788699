/*
 * Opens the muslim_prayer.db file at version 1 and, when the file is first created, builds the
 * city_info table from the column names in SQLiteStaticsTools.CityTable.
 */
package com.qualator.global.briretix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDataBase extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "muslim_prayer.db";

	public SQLiteDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createPrayerCityTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private void createPrayerCityTable(SQLiteDatabase db) {
		// city_id is an autoincrement integer key, so inserted ids start at 1 and are not reused;
		// the name and version columns hold free text.
		String sql = "CREATE TABLE "
				+ SQLiteStaticsTools.CityTable.TABLE_NAME
				+ "("
				+ SQLiteStaticsTools.CityTable.Cursor.CITY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SQLiteStaticsTools.CityTable.Cursor.CITY_NAME
				+ " TEXT,"
				+ SQLiteStaticsTools.CityTable.Cursor.CITY_VERSION + " TEXT);";
		db.execSQL(sql);
	}
}
