/*
 * A live-list entry for recommended anchors. It reports the item type "recommend", returns false
 * from isEnable, and inflates its own row layout.
 */
package com.qualator.global.briretix.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.widget.IListItemView;

import java.util.ArrayList;

public class LiveRecBean extends BaseBean implements IListItemBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<AnchorBean> recommendList;

    @Override
    public String getItemType() {
        return "recommend";
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public IListItemView inflateView(Context context, ViewGroup parent) {
        // Inflates without attaching to parent. The layout root must implement IListItemView, or
        // the cast throws ClassCastException.
        return (IListItemView) LayoutInflater.from(context).inflate(R.layout.fragment_live_item_rec, parent, false);
    }
}
