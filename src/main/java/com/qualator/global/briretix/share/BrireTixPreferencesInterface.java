/*
 * Wraps SharedPreferences in typed get and set helpers for subclasses, all in private mode. The
 * two-argument forms use the "userinfo" file opened once in the constructor; the three-argument
 * forms open the file named by their first argument on each call. Every setter writes one key and
 * commits synchronously.
 */
package com.qualator.global.briretix.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class BrireTixPreferencesInterface {

	private static final String RREFERENCES_NAME = "userinfo";

	/**
	 * Opened once in the constructor and used by every overload that takes no file name.
	 */
	private SharedPreferences mUserInfo;
	private Context mContext;

	protected BrireTixPreferencesInterface(Context context) {
		mContext = context;
		mUserInfo = mContext.getSharedPreferences(RREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	protected boolean getBoolean(String key, boolean defaultValue) {
		// Each getter throws ClassCastException when the key holds a different type.
		// BrireTixPreferences catches this for long ids.
		return mUserInfo.getBoolean(key, defaultValue);
	}
	
	/**
	 * The file-name overloads look the file up by name on every call instead of caching it.
	 */
	protected boolean getBoolean(String name, String key, boolean defaultValue) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	protected float getFloat(String key, float defaultValue) {
		return mUserInfo.getFloat(key, defaultValue);
	}

	protected float getFloat(String name, String key, float defaultValue) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getFloat(key, defaultValue);
	}

	protected int getInt(String key, int defaultValue) {
		return mUserInfo.getInt(key, defaultValue);
	}

	protected int getInt(String name, String key, int defaultValue) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	protected long getLong(String key, long defaultValue) {
		return mUserInfo.getLong(key, defaultValue);
	}

	protected long getLong(String name, String key, long defaultValue) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, defaultValue);
	}

	protected String getString(String key, String defValue) {
		return mUserInfo.getString(key, defValue);
	}

	protected String getString(String name, String key, String defValue) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
	}

	protected void setBoolean(String key, boolean value) {
		Editor editor = mUserInfo.edit();
		editor.putBoolean(key, value);
		// commit() writes on the calling thread; its success result is ignored, as in every setter
		// here.
		editor.commit();
	}

	protected void setBoolean(String name, String key, boolean value) {
		Editor editor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	protected void setFloat(String key, float value) {
		Editor editor = mUserInfo.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	protected void setFloat(String name, String key, float value) {
		Editor editor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	protected void setInt(String key, int value) {
		Editor editor = mUserInfo.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	protected void setInt(String name, String key, int value) {
		Editor editor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * The value is stored as a long, so a later getInt on the same key would throw
	 * ClassCastException.
	 */
	protected void setLong(String key, long value) {
		Editor editor = mUserInfo.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	protected void setLong(String name, String key, long value) {
		Editor editor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	protected void setString(String key, String value) {
		Editor editor = mUserInfo.edit();
		editor.putString(key, value);
		editor.commit();
	}

	protected void setString(String name, String key, String value) {
		Editor editor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

}
