/*
 * A live-list title row. Its item type is whatever string is stored in type. It is the only list
 * bean shown here whose isEnable returns true.
 */
package com.qualator.global.briretix.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.widget.IListItemView;

public class LiveTitleBean extends BaseBean implements IListItemBean {

    /**
     * These four values match the strings returned by getItemType in LiveTopBean, LiveUGCBean,
     * LiveRecBean and LiveFolBean.
     */
    public static final String TYPE_TITLE_TOP = "top";
    public static final String TYPE_TITLE_UGC = "ugc";
    public static final String TYPE_TITLE_RECOMMEND = "recommend";
    public static final String TYPE_TITLE_FOLLOW = "follow";

    private static final long serialVersionUID = 1L;

    public String name;

    public String type;

    @Override
    public String getItemType() {
        // Returns type as set, so a null type gives a null item type.
        return type;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public IListItemView inflateView(Context context, ViewGroup parent) {
        // The layout root must implement IListItemView, or the cast throws ClassCastException.
        return (IListItemView) LayoutInflater.from(context).inflate(R.layout.fragment_live_item_title, parent, false);
    }
}
