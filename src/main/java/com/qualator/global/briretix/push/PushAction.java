/*
 * Intent action names and extra keys used by PushClient to send commands to PushService.
 */
package com.qualator.global.briretix.push;

public interface PushAction {
    
    /**
     * Sent with DATA_PUBLISH_TOPIC_NAME and DATA_PUBLISH_MESSAGE.
     */
    public static final String ACTION_PUBLISH = "action_publish";
    /**
     * Subscribe and unsubscribe both carry the topic under DATA_TOPIC_NAME.
     */
    public static final String ACTION_SUBSCRIBE = "action_subscribe"; 
    public static final String ACTION_UNSUBSCRIBE = "action_unsubscribe";
    public static final String ACTION_START = "action_start";  
    public static final String ACTION_STOP = "action_stop"; 
    public static final String ACTION_RECONNECTION = "action_reconnection";  
    public static final String ACTION_PING = "action_ping";
    
    public static final String DATA_TOPIC_NAME = "data_topic_name";
    public static final String DATA_PUBLISH_TOPIC_NAME = "data_publish_topic_name";
    public static final String DATA_PUBLISH_MESSAGE = "data_publish_message";

}
