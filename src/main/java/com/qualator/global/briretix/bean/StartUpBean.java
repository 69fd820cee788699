/*
 * Keeps the startup configuration, which holds version-update info and app-rating prompt settings,
 * in one process-wide instance. getInstance creates an empty instance on first call and
 * setInstance replaces it, both synchronized on the class, so readers see whichever was set last.
 * Until a filled instance is set, both control getters return null.
 */
package com.qualator.global.briretix.bean;

import com.qualator.global.http.bean.BrireTixBaseBean;

//开机请求的数据信息
public class StartUpBean implements BrireTixBaseBean{

	private static final long serialVersionUID = 1L;
	
	private VersionControl mVersionControl;
	private AppraiseControl mAppraiseControl;
	/**
	 * Shared instance read by getInstance and replaced by setInstance.
	 */
	private static StartUpBean instance;
	
	/**
	 * No data key is kept, so this always returns null and setDataKey ignores its argument.
	 */
	@Override
	public String getDataKey() {
		return null;
	}

	@Override
	public void setDataKey(String dataKey) {
		
	}
	
	/**
	 * 应用评分
	 *
	 */
	public static class AppraiseControl {
		/**
		 * The prompt is off until the server turns it on.
		 */
		private boolean appraiseSwitch = false; //开关
		public static final int SWITCH_CLOSE = 0;
		public static final int SWITCH_OPEN = 1;
		private String appraiseTitle; //标题
		private String appraiseContent; //提示内容
		private String appraiseConfirmBtn; //同意按钮
		private String appraiseCancelBtn; //取消按钮
		/**
		 * The defaults apply when the server omits these values: at most 6 prompts a day, and 7
		 * days since the last prompt.
		 */
		private int appraiseDailyTimes = 6; //每天几次
		private int appraiseDateDiff = 7; //距离上次多久
		public String getAppraiseCancelBtn() {
			return appraiseCancelBtn;
		}
		public String getAppraiseConfirmBtn() {
			return appraiseConfirmBtn;
		}
		public String getAppraiseContent() {
			return appraiseContent;
		}
		/**
		 * Returns appraiseDailyTimes, whose default is 6.
		 */
		public int getAppraiseDaliyTimes() {
			return appraiseDailyTimes;
		}
		public int getAppraiseDateDiff() {
			return appraiseDateDiff;
		}
		public String getAppraiseTitle() {
			return appraiseTitle;
		}
		public boolean isAppraiseSwitch() {
			return appraiseSwitch;
		}
		public void setAppraiseCancelBtn(String appraiseCancelBtn) {
			this.appraiseCancelBtn = appraiseCancelBtn;
		}
		public void setAppraiseConfirmBtn(String appraiseConfirmBtn) {
			this.appraiseConfirmBtn = appraiseConfirmBtn;
		}
		public void setAppraiseContent(String appraiseContent) {
			this.appraiseContent = appraiseContent;
		}
		public void setAppraiseDaliyTimes(int times) {
			this.appraiseDailyTimes = times;
		}
		public void setAppraiseDateDiff(int dateDiff) {
			this.appraiseDateDiff = dateDiff;
		}
		public void setAppraiseSwitch(boolean appraiseSwitch) {
			this.appraiseSwitch = appraiseSwitch;
		}
		public void setAppraiseTitle(String appraiseTitle) {
			this.appraiseTitle = appraiseTitle;
		}
	}
	
	/**
	 * 版本的更新信息
	 *
	 */
	public static class VersionControl {
		// 最新版本号
		private String latestVersion;
		// url
		private String url;
		// 是否需要更新
		private int needUpdate;
		// 不需要更新
		public static final int NEED_NO_UPDATE = 0;
		// 需要更新
		public static final int NEED_COMMON_UPDATE = 1;
		// 需要强制更新
		public static final int NEED_FORCE_UPDATE = 2;
		// 更新文字
		private String noticeText;
		// button文字
		private String buttonText;

		public String getButtonText() {
			return buttonText;
		}

		public String getLatestVersion() {
			return latestVersion;
		}

		/**
		 * Compare against the three constants: 0 means no update, 1 a normal update and 2 a forced
		 * update. An unset field stays 0, so it reads as no update.
		 */
		public int getNeedUpdate() {
			return needUpdate;
		}

		public String getNoticeText() {
			return noticeText;
		}

		public String getUrl() {
			return url;
		}

		public void setButtonText(String buttonText) {
			this.buttonText = buttonText;
		}

		public void setLatestVersion(String latestVersion) {
			this.latestVersion = latestVersion;
		}

		public void setNeedUpdate(int needUpdate) {
			this.needUpdate = needUpdate;
		}

		public void setNoticeText(String noticeText) {
			this.noticeText = noticeText;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
	
	/**
	 * Private, so code outside this class gets an instance only from getInstance or by passing one
	 * to setInstance.
	 */
	private StartUpBean(){
		
	}
	
	public AppraiseControl getmAppraiseControl() {
		return mAppraiseControl;
	}

	public VersionControl getmVersionControl() {
		return mVersionControl;
	}

	public void setmAppraiseControl(AppraiseControl mAppraiseControl) {
		this.mAppraiseControl = mAppraiseControl;
	}

	public void setmVersionControl(VersionControl mVersionControl) {
		this.mVersionControl = mVersionControl;
	}
	
	/**
	 * Lazy creation: the first call makes an empty bean with both controls null, and later calls
	 * return that same object until setInstance swaps it.
	 */
	public static synchronized StartUpBean getInstance(){
		if(instance == null){
			instance = new StartUpBean();
		}
		return instance;
	}
	
	/**
	 * Passing null clears the shared instance, and the next getInstance then creates a new empty
	 * one.
	 */
	public static synchronized void setInstance(StartUpBean mStartUpBean){
		instance = mStartUpBean;
	}
	
}
