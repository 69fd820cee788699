/*
 * Holds the app's user and settings values as one process-wide singleton over the "userinfo"
 * preferences file of its base class. Each value has its own key and a default used when nothing
 * is stored. A user id of 0 counts as no user, which is why the name and head image getters ignore
 * stored values then. The language setting is stored as an int code and turned into a Locale,
 * which changeLanguage pushes into the application Resources.
 */
package com.qualator.global.briretix.share;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.batsdk.BatSDK;
import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.tools.BrireTixTools;

import java.util.Locale;

public class BrireTixPreferences extends BrireTixPreferencesInterface {

	private static final String FIRST_LAUNCH = "first_launch";
	private static final String FIRST_INSTALL_APP = "first_install_app";
	private static final String FIRST_SPEAK_KEY = "first_speak";
	private static final String LOGIN_PLATFORM = "login_platform";
	private static final String USER_ID_KEY = "user_id";
	private static final String HEAD_IMAGE_KEY = "head_image";
	private static final String NAME_KEY = "name";
	private static final String BD_ID_KEY = "bd_id";
	private static final String VERSION_RECORD = "version_record";
	private static final String MAIN_GUIDE_VERSION_RECORD = "main_guide_version_record";
	private static final String ANCHOR_GUIDE_VERSION_RECORD = "anchor_guide_version_record";
	/**
	 * Returned by getName when the user id is 0 or no name is stored.
	 */
	private static final String DEFAULT_NAME = "Vistor";
	private static final String NOTIFY_SETTING = "notify_setting";
	private static final String CPU_CORES_KEY = "cpu_cores";
	private static final String DATA = "data";
	private static final String IS_FACEBOOK_SHARED = "is_facebook_shared";
	private static final String IS_TWITTER_SHARED = "is_twitter_shared";
	private static final String ANCHOR_RECORD_STATUS = "anchor_Record_status";
	/**
	 * This constant is both the key and the default in getAnchorRoomId, so an unset room id reads
	 * as "0".
	 */
	private static final String ANCHOR_RECORD_ROOMID = "0";
	private static final String DEFAULT_ANCHOR_RECORD_STATUS = "1";
	private static final String APP_LANGUAGE_SETTING = "language_setting";

	public static final String ANCHOR_ROOM_GUIDE = "anchor_room_guide";
	public static final String ANCHOR_ROOM_GUIDE_CLICK_SEND_GIFT = "click_send_gift";
	public static final String ANCHOR_ROOM_GUIDE_LONG_PRESS_SEND_PACKAGE = "long_press_send_package";
	public static final String ANCHOR_ROOM_GUIDE_SLIDE_TO_GIFTBOX = "slide_to_gift_box";

	/**
	 * With this code stored, changeLanguage leaves the Resources configuration untouched.
	 */
	public static final int LANGUAGE_BY_SYSTEM = 100;
	/**
	 * Marks that no language was ever stored; initLocaleLanguage replaces it on first run.
	 */
	private final static int LANGUAGE_INIT = -1;
	private final static int LANGUAGE_INDONESIAN_CODE = 0;
	private final static int LANGUAGE_ENGLISH_CODE = 1;
	private final static int LANGUAGE_JAPAN_CODE = 2;

	private static final String CONTRY_ENGLISH = "en";
	private static final String CONTRY_INDONESIAN = "id";

	private static BrireTixPreferences mPreferences;

	private BrireTixPreferences(Context context) {
		super(context);
	}

	/**
	 * Lazily built from the application context, so BrireTixApplication.getContext() must already
	 * be set; synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized BrireTixPreferences getInstance() {
		if (mPreferences == null) {
			mPreferences = new BrireTixPreferences(BrireTixApplication.getContext());
		}
		return mPreferences;
	}

	public void setAnchorRecordStatus(String status){
		setString(ANCHOR_RECORD_STATUS,status);
	}
	
	public String getAnchorRecordStatus(){
		return getString(ANCHOR_RECORD_STATUS,DEFAULT_ANCHOR_RECORD_STATUS);
	}
	
	public void setAnchorRoomId(String roomId){
		setString(ANCHOR_RECORD_ROOMID,roomId);
	}
	
	public String getAnchorRoomId(){
		return getString(ANCHOR_RECORD_ROOMID,ANCHOR_RECORD_ROOMID);
	}
	
	public boolean isTwitterShared() {
		return getBoolean(IS_TWITTER_SHARED, false);
	}

	public void setTwitterShared(boolean isTwitterShared) {
		setBoolean(IS_TWITTER_SHARED, isTwitterShared);
	}

	public boolean isFacebookShared() {
		// The defaults differ: Facebook reads as shared (true) and Twitter as not shared (false)
		// until set.
		return getBoolean(IS_FACEBOOK_SHARED, true);
	}

	public void setFacebookShared(boolean isFacebookShared) {
		setBoolean(IS_FACEBOOK_SHARED, isFacebookShared);
	}

	public boolean isNotifySetting() {
		return getBoolean(NOTIFY_SETTING, true);
	}

	public void setNotifySetting(boolean isSetting) {
		setBoolean(NOTIFY_SETTING, isSetting);
	}

	public boolean isFirstLaunch() {
		return getBoolean(FIRST_LAUNCH, true);
	}

	public void firstLaunch() {
		setBoolean(FIRST_LAUNCH, false);
	}

	public boolean isFirstInstallApp() {
		return getBoolean(FIRST_INSTALL_APP, true);
	}

	public void setFirstInstallApp(boolean isFirstInstallApp) {
		setBoolean(FIRST_INSTALL_APP, isFirstInstallApp);
	}

	/**
	 * Example: user 42 with nothing stored gives 0 != 42, so true; after setFirstSpeakId stores 42
	 * it is false. With user id 0 and nothing stored, 0 == 0 gives false.
	 */
	public boolean isFirstSpeak() {
		return !(getFirstSpeakId() == getUserId());
	}

	public void setFirstSpeakId() {
		setLong(FIRST_SPEAK_KEY, getUserId());
	}

	/**
	 * A value saved as an int makes getLong throw ClassCastException; the fallback reads it as an
	 * int and widens it to long.
	 */
	private long getFirstSpeakId() {
		long id = 0;
		try {
			id = getLong(FIRST_SPEAK_KEY, 0);
		} catch (ClassCastException cce) {
			id = getInt(FIRST_SPEAK_KEY, 0);
		}
		return id;
	}

	public long getUserId() {
		long id = 0;
		try {
			id = getLong(USER_ID_KEY, 0);
		} catch (ClassCastException cce) {
			id = getInt(USER_ID_KEY, 0);
		}
		return id;
	}

	public String getHeadUrl() {
		// With no user (id 0) an empty string is returned, whatever image URL is stored.
		return (0 == getUserId()) ? "" : getString(HEAD_IMAGE_KEY, "");
	}

	public void setHeadUrl(String url) {
		setString(HEAD_IMAGE_KEY, url);
	}

	public void setBaseId(long userId, String bduss) {
		// The user id is also handed to BatSDK as its user name before being stored.
		BatSDK.setUserName(String.valueOf(userId));
		setLong(USER_ID_KEY, userId);

		setString(BD_ID_KEY, bduss);
	}

	public String getName() {
		String name = null;
		if (0 == getUserId()) {
			name = DEFAULT_NAME;
		} else {
			name = getString(NAME_KEY, DEFAULT_NAME);
		}
		return name;
	}

	public void setName(String name) {
		setString(NAME_KEY, name);
	}

	public void setBduss(String bduss) {
		setString(BD_ID_KEY, bduss);
	}

	public String getBDID() {
		return getString(BD_ID_KEY, "");
	}

	public int getVersionRecord() {
		// 0 when no version code was ever recorded.
		return getInt(VERSION_RECORD, 0);
	}

	public void setVersionRecord() {
		setInt(VERSION_RECORD, BrireTixConstant.Global.VERSION_CODE);
	}

	public boolean isDiaplayMainGuide() {
		// Defaults to true, while the anchor guide below defaults to false; each setter stores
		// exactly the boolean its getter returns.
		return getBoolean(MAIN_GUIDE_VERSION_RECORD, true);
	}

	public void setMainGuide(boolean isFinishGuide) {
		setBoolean(MAIN_GUIDE_VERSION_RECORD, isFinishGuide);
	}

	public boolean isDiaplayAnchorGuide() {
		return getBoolean(ANCHOR_GUIDE_VERSION_RECORD, false);
	}

	public void setAnchorGuide(boolean isFinishGuide) {
		setBoolean(ANCHOR_GUIDE_VERSION_RECORD, isFinishGuide);
	}

	public void setCpu() {
		setString(CPU_CORES_KEY, BrireTixTools.getCpuType());
	}

	public String getCpu() {
		return getString(CPU_CORES_KEY, "");
	}

	public String getData() {
		return getString(DATA, "");
	}

	public void setData(String data) {
		setString(DATA, data);
	}

	public void setLoginPlatform(int platform) {
		setInt(LOGIN_PLATFORM, platform);
	}

	public int getLoginPlatform() {
		return getInt(LOGIN_PLATFORM, 0);
	}

	public int getLanguage() {
		return getInt(APP_LANGUAGE_SETTING, LANGUAGE_INIT);
	}

	public void setLanguage(int languageId) {
		setInt(APP_LANGUAGE_SETTING, languageId);
	}

	public void initLocaleLanguage() {
		// First run only: country "id" (case ignored) picks Indonesian, and any other country,
		// "en" included, picks English. The stored or chosen code is then applied either way.
		if (getLanguage() == LANGUAGE_INIT) {
			String country = BrireTixConfiguration.getCountry();
			if (CONTRY_INDONESIAN.equalsIgnoreCase(country)) {
				setLanguage(LANGUAGE_INDONESIAN_CODE);
			} else if (CONTRY_ENGLISH.equalsIgnoreCase(country)) {
				setLanguage(LANGUAGE_ENGLISH_CODE);
			} else {
				setLanguage(LANGUAGE_ENGLISH_CODE);
			}
		}
		changeLanguage(null);
	}

	public void changeLanguage(Configuration config) {
		// Any code other than 100 is applied. If config is null, the Resources' current
		// Configuration object is changed in place.
		if (getLanguage() != LANGUAGE_BY_SYSTEM) {
			Resources resources = BrireTixApplication.getContext().getResources();
			if (null == config) {
				config = resources.getConfiguration();
			}
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			switch (getLanguage()) {
			case LANGUAGE_INDONESIAN_CODE:
				// Java's Locale uses the older "in" language code for Indonesian.
				config.locale = new Locale("in", "ID");
				break;
			case LANGUAGE_ENGLISH_CODE:
				config.locale = Locale.ENGLISH;
				break;
			case LANGUAGE_JAPAN_CODE:
				config.locale = Locale.JAPAN;
				break;
			default:
				// Codes with no case, such as -1, fall back to the JVM default locale.
				config.locale = Locale.getDefault();
				break;
			}
			resources.updateConfiguration(config, displayMetrics);
		}
	}

	public boolean hasShownAnchorRoomGuide(String guideKey) {
		boolean hasShown = false;
		// Each known guide key is stored under itself; an unknown key reads as false.
		if (ANCHOR_ROOM_GUIDE.equals(guideKey)) {
			hasShown = getBoolean(ANCHOR_ROOM_GUIDE, false);
		} else if (ANCHOR_ROOM_GUIDE_CLICK_SEND_GIFT.equals(guideKey)) {
			hasShown = getBoolean(ANCHOR_ROOM_GUIDE_CLICK_SEND_GIFT, false);
		} else if (ANCHOR_ROOM_GUIDE_LONG_PRESS_SEND_PACKAGE.equals(guideKey)) {
			hasShown = getBoolean(ANCHOR_ROOM_GUIDE_LONG_PRESS_SEND_PACKAGE, false);
		} else if (ANCHOR_ROOM_GUIDE_SLIDE_TO_GIFTBOX.equals(guideKey)) {
			hasShown = getBoolean(ANCHOR_ROOM_GUIDE_SLIDE_TO_GIFTBOX, false);
		}
		return hasShown;
	}

	public void setHashShowAnchorRoomGuide(String guideKey) {
		// An unknown key stores nothing.
		if (ANCHOR_ROOM_GUIDE.equals(guideKey)) {
			setBoolean(ANCHOR_ROOM_GUIDE, true);
		} else if (ANCHOR_ROOM_GUIDE_CLICK_SEND_GIFT.equals(guideKey)) {
			setBoolean(ANCHOR_ROOM_GUIDE_CLICK_SEND_GIFT, true);
		} else if (ANCHOR_ROOM_GUIDE_LONG_PRESS_SEND_PACKAGE.equals(guideKey)) {
			setBoolean(ANCHOR_ROOM_GUIDE_LONG_PRESS_SEND_PACKAGE, true);
		} else if (ANCHOR_ROOM_GUIDE_SLIDE_TO_GIFTBOX.equals(guideKey)) {
			setBoolean(ANCHOR_ROOM_GUIDE_SLIDE_TO_GIFTBOX, true);
		}
	}

}
