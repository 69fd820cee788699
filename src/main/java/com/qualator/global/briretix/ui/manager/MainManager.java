/*
 * Checks for and downloads the media player's native library, then either opens the anchor room or
 * offers a retry once the download task reports back. downloadMediaSoLibaray gives a
 * StartUpCallBack to the shared StartUpTask instance and starts it. The callback's onFinish turns
 * the task's result into a message for its Handler, so the dialog and activity work run on the
 * thread that built the callback. The context passed to the callback must be a BaseActivity,
 * because both the success and the failure path cast it to dismiss the loading dialog.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.cyberplayer.utils.VersionManager;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.StartUpTask;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import java.io.File;

public class MainManager {

	public static class StartUpCallBack implements StartUpTask.StartUpTaskCallBack {
	    
		private static final int HANDLE_FINISH_SUCCESS = 0x01;
		private static final int HANDLE_FINISH_FAIL = 0x02;
		private Context mContext;
		private AnchorBean mAnchor;
		private Dialog mDialog;

		public StartUpCallBack(Context mContext, AnchorBean mAnchor) {
		
			this.mContext = mContext;
			this.mAnchor = mAnchor;
		}

		/**
		 * The no-argument Handler binds to the looper of the thread that constructs this callback,
		 * so onFinish only posts messages and the UI work happens on that thread.
		 */
		private Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				    case HANDLE_FINISH_SUCCESS:
				        
				        if (mDialog != null && mDialog.isShowing()) {
				            
				            mDialog.dismiss();
				        }
				        
				        if (mContext != null) {
				            
				            // 隐藏加载层
							((BaseActivity) mContext).dismissLoadingDialog();
							
							Intent intent = new Intent(mContext, AnchorRoomActivity.class);
							intent.putExtra("intent_data", mAnchor);
							mContext.startActivity(intent);
						}
						break;
						
					case HANDLE_FINISH_FAIL:
					    
					    if (mContext != null) {
					        
							// 隐藏加载层
							((BaseActivity) mContext).dismissLoadingDialog();
												    
							// The failure dialog is built once for each callback and then reused.
							// Its retry button starts the next download with a fresh callback, so
							// later failures show that new callback's own dialog.
							if (mDialog == null) {
								
							    mDialog = new AlertDialog.Builder(mContext)
							    .setMessage(R.string.main_download_lib_fail)
							    .setPositiveButton(R.string.main_download_lib_fail_again,
							            new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										    
										    ((BaseActivity)mContext).showLoadingDialog(true, mContext.getString(R.string.main_download_lib));
											downloadMediaSoLibaray(mContext, new StartUpCallBack(mContext, mAnchor));
										}
									})
							    .setNegativeButton(R.string.main_download_lib_fail_cancel, null)
							    .create();
							}
							
							if (mDialog.isShowing()) {
								
							    mDialog.dismiss();
							}
							
							mDialog.show();
						}
						break;

				}
			}
		};

		@Override
		public void onFinish(int result) {
		    
		    // Results other than FINISHED and UNFINISHED send no message, so nothing on screen
		    // changes.
		    switch (result) {
		        case StartUpTask.StartUpTaskCallBack.FINISHED:
		            mHandler.sendEmptyMessage(HANDLE_FINISH_SUCCESS);
		             break;
		             
		        case StartUpTask.StartUpTaskCallBack.UNFINISHED:
		            mHandler.sendEmptyMessage(HANDLE_FINISH_FAIL);
		             break;
		    }
				
		}

	}

	public static boolean checkMediaSoLibrary(Context context) {
	    
		boolean result = false;
		VersionManager vm = VersionManager.getInstance();
		// The library counts as present when the app's private files directory holds a file named
		// after the player's current version.
		File file = context.getFileStreamPath(vm.getCurrentVersion());
		
		if (file != null && file.exists()) {
			
			result = true;
		}

		return result;
	}

	public static boolean checkNativeLibEnable(Context context)
    {
        // Native playback is enabled only when the stored CPU string is "armv7-neon", ignoring
        // case; any other value, or a missing one, gives false.
        if ("armv7-neon".equalsIgnoreCase(BrireTixPreferences.getInstance()
                .getCpu()))
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static void downloadMediaSoLibaray(Context context, StartUpCallBack callBack) {

		StartUpTask startUpTask = StartUpTask.getIntance(context);
		startUpTask.setCallBack(callBack);
		startUpTask.execute();
	}

	public static boolean haveNoMessage(String num) {

		// Null, empty and "0" all mean no messages; any other string, "00" included, counts as
		// having messages.
		if (TextUtils.isEmpty(num) || "0".equals(num)) {

			return true;
		}

		return false;
	}

}
