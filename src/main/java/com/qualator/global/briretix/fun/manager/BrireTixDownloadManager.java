/*
 * start enqueues the URL with the system DownloadManager and keeps the returned id. The registered
 * receiver compares each completion broadcast with that id and passes the downloaded file's Uri to
 * BrireTixTools.installPackage. registReceiver must run before the download finishes or the
 * completion is missed, and unregistReceiver should follow when done.
 */
package com.qualator.global.briretix.fun.manager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.qualator.global.briretix.tools.BrireTixTools;

/**
 * Downloads the upgrade APK through the system DownloadManager and opens the installer when it
 * completes. The receiver is registered at most once.
 */
public class BrireTixDownloadManager {
	private Context mContext;
	private DownloadManager mManager;
	/**
	 * -1 until start runs; a second start overwrites it, so only the latest download is installed.
	 */
	private long mDownloadId = -1;
	private boolean mRegistered;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (id == mDownloadId) {
				Uri uri = mManager.getUriForDownloadedFile(id);
				// getUriForDownloadedFile gives null when no file was downloaded, and nothing is
				// installed then.
				if (uri != null) {
					BrireTixTools.installPackage(mContext, uri);
				}
			}
		}
	};

	public BrireTixDownloadManager(Context context) {
		mContext = context;
		mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public void registReceiver() {
		if (!mRegistered) {
			mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			mRegistered = true;
		}
	}

	public void start(String url) {
		mDownloadId = mManager.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}

	public void unregistReceiver() {
		if (mRegistered) {
			mContext.unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}
}
