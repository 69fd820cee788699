/*
 * A live-list entry that holds two anchors in UGCBean. It reports the item type "ugc" and inflates
 * its own row. LiveCategoryBean inherits the layout and overrides only the item type.
 */
package com.qualator.global.briretix.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.widget.IListItemView;

public class LiveUGCBean extends BaseBean implements IListItemBean {


    private static final long serialVersionUID = 1L;

    public UGCBean ugcBean;

    public static class UGCBean {
        /**
         * Either anchor field may be null, since nothing here sets them.
         */
        public AnchorBean mBeanF;

        public AnchorBean mBeanS;
    }
    @Override
    public String getItemType() {
        return "ugc";
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public IListItemView inflateView(Context context, ViewGroup parent) {
        // The layout root must implement IListItemView, or the cast throws ClassCastException.
        return (IListItemView) LayoutInflater.from(context).inflate(R.layout.fragment_live_item_ugc, parent, false);
    }
}
