/*
 * A live-list entry for the top banner row. It holds a list of LiveBannerBean items and reports
 * the item type "top". Each banner carries an image, a title, a target URL, a room id and a jump
 * type that selects what a tap does.
 */
package com.qualator.global.briretix.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.widget.IListItemView;

import java.util.ArrayList;

public class LiveTopBean extends BaseBean implements IListItemBean {

    private static final long serialVersionUID = 1L;

    public static class LiveBannerBean {
        /**
         * The jump types are strings, so compare them with equals against the type field.
         */
        public static final String BANNER_ENTER_BROWSER = "1";

        public static final String BANNER_ENTER_ROOM = "2";

        public static final String BANNER_ENTER_DEFAULT = "0";
        /** 图片url */
        public String imgSrc;

        /** 图片titile */
        public String imgTitle;

        /** 图片跳转入口类型 目前支持浏览器 "1"、开播间 "2"、默认值是 "0" ,默认值不会处理跳转 */
        public String type;

        /** 图片链接 */
        public String imgUrl;

        /** 主播房间id */
        public String roomId;
    }

    public ArrayList<LiveBannerBean> topList;



    @Override
    public String getItemType() {
        return "top";
    }

    @Override
    public boolean isEnable() {
        // Returns false, like the other section rows. Only LiveTitleBean returns true.
        return false;
    }

    @Override
    public IListItemView inflateView(Context context, ViewGroup parent) {
        // The layout root must implement IListItemView, or the cast throws ClassCastException.
        return (IListItemView) LayoutInflater.from(context).inflate(R.layout.fragment_live_item_top, parent, false);
    }
}
