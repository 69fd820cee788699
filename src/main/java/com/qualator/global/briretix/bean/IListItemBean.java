/*
 * The contract for one entry in a mixed live list. Each entry names its item type, reports an
 * enable flag and inflates its own row view.
 */
package com.qualator.global.briretix.bean;

import android.content.Context;
import android.view.ViewGroup;

import com.qualator.global.briretix.widget.IListItemView;
import com.qualator.global.http.bean.BrireTixBaseBean;

public interface IListItemBean extends BrireTixBaseBean {
    public String getItemType();

    public boolean isEnable();

    /**
     * 初始化ListItemView
     */
    public IListItemView inflateView(Context context, ViewGroup parent);
}
