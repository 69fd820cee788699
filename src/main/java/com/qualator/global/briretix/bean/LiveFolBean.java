/*
 * A live-list entry for followed anchors. It reports the item type "follow", returns false from
 * isEnable, and inflates its own row layout.
 */
package com.qualator.global.briretix.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.widget.IListItemView;

import java.util.ArrayList;

public class LiveFolBean extends BaseBean implements IListItemBean {



    private static final long serialVersionUID = 1L;

    public ArrayList<AnchorBean> followList;
    
    @Override
    public String getItemType() {
        return "follow";
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public IListItemView inflateView(Context context, ViewGroup parent) {
        // Inflates with attachToRoot false, so the view is not added to parent here. The layout's
        // root must implement IListItemView, or the cast throws ClassCastException.
        return (IListItemView) LayoutInflater.from(context).inflate(R.layout.fragment_live_item_fol, parent, false);
    }

}
