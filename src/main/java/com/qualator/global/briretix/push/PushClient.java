/*
 * Static entry points that send commands to the push service. Each method builds an explicit
 * Intent for PushService, sets one PushAction action plus any topic or message extras, and calls
 * startService. The MQTT work itself happens in the service, so these calls return before it is
 * done.
 */
package com.qualator.global.briretix.push;

import android.content.Context;
import android.content.Intent;

import com.qualator.global.briretix.share.BrireTixPreferences;

/**
 * 推送模块客户端
 * 
 */
public class PushClient implements PushAction {

    /**
     * Sends only the action, with no extras.
     */
    public static void ping(final Context context) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_PING);
        context.startService(intent);
    }

    /**
     * Topic and message go as string extras under the publish keys.
     */
    public static void publishToTopic(final Context context, final String topicName, final String message) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_PUBLISH);
        intent.putExtra(DATA_PUBLISH_TOPIC_NAME, topicName);
        intent.putExtra(DATA_PUBLISH_MESSAGE, message);
        context.startService(intent);
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_START);
        context.startService(intent);
    }

    public static void stop(final Context context) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    /**
     * The private topic is derived from the stored user id, so it should be called after that id
     * is set.
     */
    public static void subscribePrivateUser(final Context context) {
        subscribeToTopic(context, PushConfigure.getUserTopicName(BrireTixPreferences.getInstance().getUserId()));
    }

    /**
     * The public topic name is fixed when PushConfigure is loaded.
     */
    public static void subscribePublic(final Context context) {
        subscribeToTopic(context, PushConfigure.getPublicTopicName());
    }

    public static void subscribeToTopic(final Context context, final String topicName) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_SUBSCRIBE);
        intent.putExtra(DATA_TOPIC_NAME, topicName);
        context.startService(intent);
    }

    /**
     * Uses the same extra key as subscribe, so a topic name from subscribePrivateUser or
     * subscribePublic can be passed back here.
     */
    public static void unSubscribeToTopic(final Context context, final String topicName) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_UNSUBSCRIBE);
        intent.putExtra(DATA_TOPIC_NAME, topicName);
        context.startService(intent);
    }

}
