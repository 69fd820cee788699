/*
 * Keeps an MQTT push connection alive in a started Android service and turns arriving messages
 * into notifications. Start commands, connectivity broadcasts and lost-connection callbacks all
 * become messages to BackThreadHandler, so connect, disconnect, subscribe and unsubscribe run one
 * at a time on a background HandlerThread. A failed connect with the network up sets an
 * AlarmManager alarm that re-delivers "action_reconnection" to onStartCommand. Arriving payloads
 * are parsed as JSON and passed to mPushHandler, whose handleMessage posts a notification built
 * from a PushBean. init must run before any handler or receiver use, which onCreate guarantees.
 */
package com.qualator.global.briretix.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.bean.PushBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.SplashActivity;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class PushService extends Service implements PushAction, MqttCallback {
	
	private static final String TAG = "PushService";
	private static final String BACKGROUND_THREAD_NAME = "event handler thread";
	/**
	 * The same request code and intent are used by scheduleReconnect and cancelReconnect, so the
	 * cancel matches the alarm that was set.
	 */
	private static final int PENDING_REQUESTCODE_RECONNECT = 101;

	/**
	 * Every connection operation is queued on the background looper, so no two of them overlap and
	 * none blocks the main thread.
	 */
	private class BackThreadHandler extends Handler {
		final static int CONNECT = 1001;	//连接
		final static int DISCONNECT = 1002;	//断开连接
		final static int SUBSCRIBE = 1003;	//订阅
		final static int UNSUBSCRIBE = 1004; //取消订阅
		final static int NETCHANGE = 1005; //网络变化

		public BackThreadHandler(Looper looper) {
			super(looper);
		}

		private void connect() {
			sendEmptyMessage(CONNECT);
		}
		
		private void disconncet() {
			sendEmptyMessage(DISCONNECT);
		}

		/**
		 * The Boolean is boxed into msg.obj; the NETCHANGE case casts it back.
		 */
		private void netChange(boolean isConnect) {
			Message msg = obtainMessage();
			msg.obj = isConnect;
			msg.what = BackThreadHandler.NETCHANGE;
			sendMessage(msg);
		}

		@SuppressWarnings("unused")
		private void publishToTopic(String topicName, String outMsg) {
			if (null != mConnection) {
				try {
					mConnection.publishToTopic(topicName, outMsg);
				} catch (MqttException e) {
					Console.printThrowable(e);
				}
			}
		}

		private void subscribeToTopic(String topicName) {
			Message msg = obtainMessage();
			msg.obj = topicName;
			msg.what = BackThreadHandler.SUBSCRIBE;
			sendMessage(msg);
		}

		private void unSubscribeToTopic(String topicName) {
			Message msg = obtainMessage();
			msg.obj = topicName;
			msg.what = BackThreadHandler.UNSUBSCRIBE;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The isConnect check makes duplicate CONNECT messages harmless, for example one from
			// onCreate and one from "action_start".
			case CONNECT:
				if (!mConnection.isConnect()) {
					try {
						mConnection.create();
						mConnection.conncet();
						// Topics are subscribed after each successful connect; the per-user topic
						// is added only when the stored user id is nonzero.
						PushClient.subscribePublic(PushService.this);
						if (mPreferences.getUserId() != 0) {
							PushClient.subscribePrivateUser(PushService.this);
						}
						Console.debug(TAG, "connect seccess");
					} catch (Exception exception) {
						Console.printThrowable(exception);
						Console.debug(TAG, "connect fail");
						// When offline no alarm is set; the connectivity receiver's NETCHANGE
						// brings the reconnect once the network returns.
						if (mConnection.isNetworkAvailable()) {
							scheduleReconnect();
						}
					}
				}
				break;
			case DISCONNECT:
				try {
					mConnection.disconnect(true);
				} catch (MqttException e) {
					Console.printThrowable(e);
				}
				break;
			case SUBSCRIBE:
				if (null != mConnection) {
					String topicNameSub = String.valueOf(msg.obj);
					try {
						Console.debug(TAG, topicNameSub);
						mConnection.subscribeToTopic(topicNameSub);
					} catch (MqttException e) {
						Console.printThrowable(e);
					}
				}
				break;
			case UNSUBSCRIBE:
				if (null != mConnection) {
					String topicNameUnSub = String.valueOf(msg.obj);
					try {
						mConnection.unSubscribeToTopic(topicNameUnSub);
					} catch (MqttException e) {
						Console.printThrowable(e);
					}
				}
				break;
			case NETCHANGE:
				boolean isConnect = (Boolean) msg.obj;
				if (isConnect) {
					Console.debug(TAG, "network conncet");
					reconnectIfNecessary();
				} else {
					if (null != mConnection) {
						Console.debug(TAG, "network disconnect");
						try {
							// Cancelling the alarm after going offline stops a retry from firing
							// while there is no network.
							mConnection.disconnect();
						} catch (MqttException e) {
							e.printStackTrace();
						}
						cancelReconnect();
					}
				}
				break;
			}
		}
	}

	private PushConnection mConnection;
	private BrireTixPreferences mPreferences = BrireTixPreferences.getInstance();
	private HandlerThread mHandlerThread;
	private BackThreadHandler mBackThreadHandler;
	private NotificationManager mNotifyManager;

	/**
	 * A missing NetworkInfo extra counts as disconnected. The receiver is registered in init after
	 * createThreadEvent, so mBackThreadHandler already exists when onReceive runs.
	 */
	private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean isConnect = info == null ? false : info.isConnected();
			mBackThreadHandler.netChange(isConnect);
		}
	};

	/**
	 * handleMessage reads msg.what as the notification kind and msg.obj as the PushBean to show.
	 */
	private PushHandler mPushHandler = new PushHandler() {
		private final static int RESULT_CODE = 0;
		private final static int NOTIFICATION_MAX = 1000;
		private final static int NOTIFICATION_CODE_REPLY = 1001;
		// Notification id for non-reply pushes, cycling through 0 to 999.
		private int mRequestCode;

		private PendingIntent getContentIntent(int nId, PushBean bean) {
			Intent intent;
			// Online reminders and new replies open HomeActivity, with the kind and bean nested in
			// a bundle under "intent_data". Every other kind relaunches the app through
			// SplashActivity, as the launcher would.
			if (HANDLE_ONLINE_REMIND == nId || HANDLE_SNS_NEW_REPLY == nId) {
				intent = new Intent(PushService.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("intent_path", nId);
				bundle.putSerializable("intent_data", bean);

				intent.putExtra("intent_data", bundle);
			} else {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setClass(PushService.this, SplashActivity.class);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
			// Replies take their notification id as request code; others read mRequestCode before
			// handleNotification advances it, so each notification gets its own PendingIntent.
			// FLAG_UPDATE_CURRENT replaces the extras when a code comes round again.
			return PendingIntent.getActivity(PushService.this, HANDLE_SNS_NEW_REPLY == nId ? NOTIFICATION_CODE_REPLY : mRequestCode,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		private void handleNotification(int nId, PushBean bean) {
			if (null == mNotifyManager) {
				mNotifyManager = (NotificationManager) PushService.this.getSystemService(Service.NOTIFICATION_SERVICE);
			}
			Notification notify = new NotificationCompat.Builder(PushService.this).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(BrireTixTools.getAppName()).setContentText(bean.message).setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true).setContentIntent(getContentIntent(nId, bean)).build();
			// Example: a reply always uses id 1001, so each new reply replaces the previous one;
			// other kinds take the current counter, such as 5.
			int requestCode = 0;
			// 回复类推送共用一个固定的通知 id
			if (HANDLE_SNS_NEW_REPLY == nId) {
				requestCode = NOTIFICATION_CODE_REPLY;
			} else {
				requestCode = mRequestCode;
			}
			// Only non-reply ids advance the counter. After id 999 it reaches 1000 and resets to
			// 0, so the 1001st such notification replaces the first. The counter never reaches
			// 1001, so it cannot clash with the reply id.
			if (NOTIFICATION_CODE_REPLY != requestCode) {
				mRequestCode += 1;
				if (NOTIFICATION_MAX == mRequestCode) {
					mRequestCode = 0;
				}
			}

			mNotifyManager.notify(requestCode, notify);
		}

		@Override
		public void handleMessage(Message msg) {
			handleNotification(msg.what, (PushBean) msg.obj);
		}
	};

	/**
	 * PendingIntents match on request code and intent, so this cancels the alarm scheduleReconnect
	 * set and does nothing if none is pending.
	 */
	private void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction("action_reconnection");
		PendingIntent pending = PendingIntent.getService(this, PENDING_REQUESTCODE_RECONNECT, i, 0);
		AlarmManager alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pending);
	}

	private void createThreadEvent() {
		mHandlerThread = new HandlerThread(BACKGROUND_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		mBackThreadHandler = new BackThreadHandler(mHandlerThread.getLooper());
	}

	private void handleServiceCreate() {
		mBackThreadHandler.connect();
	}

	private void init() {
		mConnection = new PushConnection(this);
		mConnection.setPushCallback(this);
		createThreadEvent();
		registerReceiver(mConnectivityChanged, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 连接
	 */
	private synchronized void reconnectIfNecessary() {
		// Synchronized because it is reached from the main thread (onStartCommand), the handler
		// thread (NETCHANGE) and the MQTT client's callback thread (connectionLost).
		if (!mConnection.isConnect()) {
			Console.debug(TAG, "Reconnecting...");
			mBackThreadHandler.connect();
		}
	}

	/**
	 * 定时重连
	 */
	private void scheduleReconnect() {
		long time = System.currentTimeMillis();
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction("action_reconnection");
		PendingIntent pending = PendingIntent.getService(this, PENDING_REQUESTCODE_RECONNECT, i, 0);
		AlarmManager alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at now plus the configured interval even if the device sleeps. Setting
		// an equal PendingIntent replaces any earlier retry, so at most one is pending.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, time + PushConfigure.getConnectRetryInterval(), pending);
	}

	private synchronized void start() {
		mBackThreadHandler.connect();
	}

	private synchronized void stop() {
		cancelReconnect();
		mBackThreadHandler.disconncet();
	}

	@Override
	public void connectionLost(Throwable cause) {
		Console.debug(TAG, "connection lost");
		// Without network the retry waits for the connectivity receiver.
		if (mConnection.isNetworkAvailable()) {
			reconnectIfNecessary();
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	@Override
	public void messageArrived(String topicName, MqttMessage message) throws Exception {
		if (null != message && null != message.getPayload()) {
			// The bytes are decoded with the platform default charset. A non-JSON payload throws
			// here and is only logged.
			String msg = new String(message.getPayload());
			Console.debug(TAG, topicName + " ------------> " + msg);
			try {
				JSONObject object = new JSONObject(msg);
				mPushHandler.handleEvent(object);
				// Statistics are sent, with the topic name, only when handleEvent returns without
				// throwing.
				new StatisticsTask(StatisticsTask.StatisticsAction.PUSH).execute(new String[] { topicName });
			} catch (Exception e) {
				Console.printThrowable(e);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// init must come first because handleServiceCreate posts to the handler it creates.
		init();
		handleServiceCreate();
	}

	@Override
	public void onDestroy() {
		// Failures are caught so that super.onDestroy still runs.
		try {
			stop();
			unregisterReceiver(mConnectivityChanged);
			// quitSafely: the DISCONNECT that stop() queued still runs, so no client stays subscribed.
			mHandlerThread.quitSafely();
		} catch (Exception e) {
			Console.printThrowable(e);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a START_STICKY restart the intent can be null; nothing is done then.
		if (null != intent) {
			String action = intent.getAction();
			if ("action_stop".equals(action)) {
				stop();
				stopSelf();
			} else if ("action_start".equals(action)) {
				start();
			} else if ("action_subscribe".equals(action)) {
				// Queued behind any pending CONNECT, so the subscription is attempted after that
				// connect.
				mBackThreadHandler.subscribeToTopic(intent.getStringExtra("data_topic_name"));
			} else if ("action_unsubscribe".equals(action)) {
				mBackThreadHandler.unSubscribeToTopic(intent.getStringExtra("data_topic_name"));
			} else if ("action_publish".equals(action)) {
				// 暂时未用到消息发布
				Console.print("Do nothing, just for cooder");
			} else if ("action_reconnection".equals(action)) {
				// This branch is reached when the alarm from scheduleReconnect fires.
				if (mConnection.isNetworkAvailable()) {
					reconnectIfNecessary();
				}
			}
		}
		return START_STICKY;
	}

}
