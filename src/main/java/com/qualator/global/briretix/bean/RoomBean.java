/*
 * Describes a live room: its id, its anchor, its stream source, its group, its orientation and
 * whether it is online.
 */
package com.qualator.global.briretix.bean;

public class RoomBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    //房间ID
    public int roomId;
    //主播信息
    public AnchorBean anchor;
    //流状态 ANDROID ， IOS ， WEB
    public String streamType;
    //分组ID
    public String groupId;
    //分组名称
    public String groupName;
    //视频方向
    public String isVertical;
    //截图上传地址
    public String scrUploadUrl;

    //是否在线 0为离线 1为在线
    public static final int OFF_LINE = 0;
    public static final int ON_LINE = 1;

    /**
     * Compare against OFF_LINE (0) or ON_LINE (1).
     */
    public int isLine;

    /**
     * The values are lowercase, so a streamType compared with equals must use the same case to
     * match.
     */
    public interface StreamType {
        public static final String ANDROID = "android";
        public static final String IOS = "ios";
        public static final String WEB = "web";
    }


}
