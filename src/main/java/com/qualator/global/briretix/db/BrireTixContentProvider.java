/*
 * Exposes the city_info table through a content provider. The static UriMatcher maps the one
 * content URI to CityTable.MATCHER_ID, and each of query, insert, update and delete turns that
 * match into a table name before touching the database. onCreate builds the SQLiteDataBase helper
 * that each later call opens with getWritableDatabase, so it must run before any of them. Changes
 * are announced on the caller's URI through the content resolver, and query registers its cursor
 * on that same URI so observers see them.
 */
package com.qualator.global.briretix.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 目前只涉及 city_info 表的增删改查操作
 */
public class BrireTixContentProvider extends ContentProvider {
	private static final UriMatcher URI_MATCHER;
	/**
	 * Authority string that both the matcher and URI_CITY are built from; callers must use the
	 * same value to reach this provider.
	 */
	private static final String AUTHORITY = "com.qualator.global.prayer.db.MuslimContentProvider";

	public static final Uri URI_CITY = Uri.parse("content://" + AUTHORITY
			+ "/city_info");

	private SQLiteDataBase mSqliteDataBase;

	static {
		// With NO_MATCH, unknown URIs match as -1, distinct from MATCHER_ID 0, so they fall to the
		// default branch and leave tableName null.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "city_info", SQLiteStaticsTools.CityTable.MATCHER_ID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int matchCode = URI_MATCHER.match(uri);
		SQLiteDatabase sd = mSqliteDataBase.getWritableDatabase();
		String tableName = null;
		int result = 0;
		switch (matchCode) {
		case SQLiteStaticsTools.CityTable.MATCHER_ID:
			tableName = SQLiteStaticsTools.CityTable.TABLE_NAME;
			break;
		default:
			break;
		}
		// Unmatched URIs skip the delete and return 0, yet the notification below still fires.
		if (!TextUtils.isEmpty(tableName)) {
			result = sd.delete(tableName, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int matchCode = URI_MATCHER.match(uri);
		Uri resultUri = null;
		SQLiteDatabase sd = mSqliteDataBase.getWritableDatabase();
		String tableName = null;
		Uri insertUri = null;
		switch (matchCode) {
		case SQLiteStaticsTools.CityTable.MATCHER_ID:
			tableName = SQLiteStaticsTools.CityTable.TABLE_NAME;
			insertUri = URI_CITY;
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(tableName)) {
			long id = sd.insert(tableName, null, values);
			// SQLiteDatabase.insert returns -1 on failure; a positive row id such as 7 yields
			// URI_CITY with "/7" appended.
			if (id > 0) {
				resultUri = ContentUris.withAppendedId(insertUri, id);
			}
		}
		// Observers are notified only when a row was actually inserted; an unmatched URI returns
		// null.
		if (null != resultUri) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return resultUri;
	}

	@Override
	public boolean onCreate() {
		mSqliteDataBase = new SQLiteDataBase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int matchCode = URI_MATCHER.match(uri);
		Cursor cursor = null;
		SQLiteDatabase sd = mSqliteDataBase.getWritableDatabase();
		String tableName = null;
		switch (matchCode) {
		case SQLiteStaticsTools.CityTable.MATCHER_ID:
			tableName = SQLiteStaticsTools.CityTable.TABLE_NAME;
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(tableName)) {
			// The projection is not passed on, so every column of city_info comes back; an
			// unmatched URI returns a null cursor.
			cursor = sd.query(tableName, null, selection, selectionArgs, null,
					null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int matchCode = URI_MATCHER.match(uri);
		SQLiteDatabase sd = mSqliteDataBase.getWritableDatabase();
		String tableName = null;
		int result = 0;
		switch (matchCode) {
		case SQLiteStaticsTools.CityTable.MATCHER_ID:
			tableName = SQLiteStaticsTools.CityTable.TABLE_NAME;
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(tableName)) {
			result = sd.update(tableName, values, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

}
