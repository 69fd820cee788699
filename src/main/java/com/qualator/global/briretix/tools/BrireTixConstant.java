package com.qualator.global.briretix.tools;

public class BrireTixConstant {

	/**
	 * Face names; each has assets face/baidu_bear/<name>.gif or face/bo/<name>.gif. The original
	 * face art is missing, so these are placeholders.
	 */
	public static final String[] FACE_BAIDU_BEAR_NAME_ARRAY = {"bear_1", "bear_2", "bear_3"};
	public static final String[] FACE_BO_NAME_ARRAY = {"bo_1", "bo_2", "bo_3"};

	/**
	 * Read from the application context, so first touch it after BrireTixApplication.onCreate.
	 */
	public static final class Global {
		public static final int VERSION_CODE = BrireTixTools.getClientVersionCode();
		public static final String VERSION = BrireTixTools.getClientVersionName();
		public static final String DEVICEID = BrireTixTools.generateDeviceId();
		public static final String MOBILE_RESOLUTION = BrireTixUIs.getScreenWidth() + "*" + BrireTixUIs.getScreenHeight();
	}

	/**
	 * ISO numeric codes for Indonesia and the rupiah.
	 */
	public static final class CodaPay {
		public static final short COUNTRY = 360;
		public static final short CURRENTCY = 360;
	}
}
