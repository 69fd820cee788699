/*
 * Wraps a Paho MqttClient for the push service. The constructor fixes the connect options from
 * PushConfigure. After that, create() builds the client once and conncet() connects it and
 * attaches any stored callback. Subscribe, unsubscribe and publish then act only if a client
 * exists, and publish also needs it to be connected. disconnect(true) closes and drops the client
 * so that a later create() starts fresh with a new client id.
 */
package com.qualator.global.briretix.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 
 * 推送模块连接类
 * 
 */
class PushConnection {

    /**
     * QoS 2 is MQTT's exactly-once delivery level, used for every subscription.
     */
    private static final int MQTT_QOS_VALUE = 2;
    private MqttConnectOptions mMqttOptions;
    private MqttClient mClient;
    private ConnectivityManager mConnManager;
    /**
     * Kept so a callback set before the client exists is still applied on connect.
     */
    private MqttCallback mPushCallback;

    PushConnection(Context context) {
        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mMqttOptions = new MqttConnectOptions();
        config();
    }

    private void config() {
        mMqttOptions.setCleanSession(PushConfigure.cleanSession()); // 是否清空session
        mMqttOptions.setKeepAliveInterval(PushConfigure.getKeepLiveInterval()); // 保持活动时间
        mMqttOptions.setConnectionTimeout(PushConfigure.getTimeOutInterval()); // 连接超时
        mMqttOptions.setUserName(PushConfigure.getUserName()); // 用户名
        mMqttOptions.setPassword(PushConfigure.getPassword().toCharArray());
    }

    /**
     * Does nothing when create() has not been called; the stored callback is attached only after
     * connect succeeds.
     */
    public void conncet() throws MqttSecurityException, MqttException {
        if (null != mClient) {
            mClient.connect(mMqttOptions);
            if (null != mPushCallback) {
                mClient.setCallback(mPushCallback);
            }
        }
    }

    /**
     * Later calls keep the existing client, so the server URI and client id are read only when a
     * client is first built or rebuilt after release.
     */
    public void create() throws MqttException {
        if (null == mClient) {
            // MemoryPersistence keeps in-flight message state only in memory, so it does not
            // survive the process.
            mClient = new MqttClient(PushConfigure.getServerURI(), PushConfigure.getClientId(),
                    new MemoryPersistence());
        }
    }

    public void disconnect() throws MqttException {
        disconnect(false);
    }

    /**
     * The finally blocks make sure that, with releaseClient true, the client is closed and cleared
     * even if disconnect or close throws; the exception still propagates.
     */
    public void disconnect(boolean releaseClient) throws MqttException {
        try {
            if (null != mClient) {
                mClient.disconnect();
            }
        } finally {
            if (releaseClient) {
                try {
                    if (null != mClient) {
                        mClient.close();
                    }
                } finally {
                    mClient = null;
                }
            }
        }
    }

    /**
     * False both when no client has been created and when it is not connected.
     */
    public boolean isConnect() {
        return null != mClient && mClient.isConnected();
    }

    /**
     * A missing active network reports false instead of throwing.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo info = mConnManager.getActiveNetworkInfo();
        if (null == info) {
            return false;
        }
        return info.isConnected();
    }

    /**
     * A publish while disconnected is dropped silently; the payload uses the platform default
     * charset.
     */
    public void publishToTopic(String topicName, String content) throws MqttException {
        if (isConnect()) {
            MqttMessage message = new MqttMessage();
            message.setPayload(content.getBytes());
            mClient.publish(topicName, message);
        }
    }

    /**
     * The callback is always stored, but it is applied right away only when a client exists and
     * the callback is non-null.
     */
    public void setPushCallback(MqttCallback callback) {
        if (null != mClient && null != callback) {
            mClient.setCallback(callback);
        }
        mPushCallback = callback;
    }

    public void subscribeToTopic(String topicName) throws MqttException {
        if (null != mClient) {
            mClient.subscribe(topicName, MQTT_QOS_VALUE);
        }
    }

    public void unSubscribeToTopic(String topicName) throws MqttException {
        if (null != mClient) {
            mClient.unsubscribe(topicName);
        }
    }

}
