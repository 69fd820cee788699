/*
 * Feeds a ListView with a mixed list of item beans, where each bean's class is its view type and
 * each bean inflates its own row view. mTypes maps every class seen to a view type id and a live
 * item count. addItem and removeItem keep that map in step with mData on each mutation, and
 * getItemViewType reads the id back. The view type count is fixed when the constructor ends, so
 * later mutations cannot bring in more classes than that. Mutators call notifyDataSetChanged only
 * after setNotifyOnChange(true), and refreshData never calls it.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.LiveTitleBean;
import com.qualator.global.briretix.widget.IListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class LiveListAdapter extends BaseAdapter {

    /**
     * Lower bound for getViewTypeCount when the initial data holds fewer classes than this.
     */
    private static final int DEFAULT_MAX_VIEW_TYPE_COUNT = 10;

    /** 数据源 */
    private ArrayList<IListItemBean> mData;
    private Context mContext;
    private int mMaxViewTypeCount;
    private HashMap<Class<? extends IListItemBean>, TypeInfo> mTypes;
    /**
     * False by default, so add, insert, remove, sort and clear leave notifying to the caller until
     * setNotifyOnChange(true) is called.
     */
    private boolean mNotifyOnChange;

    /**
     * Holds the first LiveTitleBean seen for each getItemType. It is filled in getView as rows are
     * drawn, so it contains only titles whose rows have been rendered at least once.
     */
    public HashMap<String, LiveTitleBean> mCacheTitleBeanList;

    public LiveListAdapter(Context context) {
        this(context, new ArrayList<IListItemBean>());
    }

    public LiveListAdapter(Context context, ArrayList<IListItemBean> data) {
        this(context, data, DEFAULT_MAX_VIEW_TYPE_COUNT);
    }

    /**
     * @param maxViewTypeCount 至少保证item种类个数
     */
    public LiveListAdapter(Context context, ArrayList<IListItemBean> data, int maxViewTypeCount) {
        super();
        mContext = context;
        mData = data;
        // Set to the maximum so the loop below can register any number of classes without addItem
        // throwing.
        mMaxViewTypeCount = Integer.MAX_VALUE;
        mTypes = new HashMap<Class<? extends IListItemBean>, TypeInfo>();
        mCacheTitleBeanList = new HashMap<String, LiveTitleBean>();
        for (IListItemBean detail : data) {
            addItem(detail);
        }
        // Example: with maxViewTypeCount 10 and data of 3 classes the count is 10. With 12 classes
        // it is 12, and a 13th class added later throws in addItem.
        mMaxViewTypeCount = Math.max(1, Math.max(mTypes.size(), maxViewTypeCount));
    }

    private void addItem(IListItemBean item) {
        Class<? extends IListItemBean> clz = item.getClass();
        TypeInfo ti = mTypes.get(clz);
        if (ti == null) {
            // A newly seen class takes the number of classes seen so far as its view type id, and
            // keeps it while the list may still hold recycled views of it. Once that number reaches
            // the count fixed in the constructor, this throws.
            int type = mTypes.size();
            if (type >= mMaxViewTypeCount) {
                throw new RuntimeException("This adapter may handle only " + mMaxViewTypeCount
                        + " different view types.");
            }
            ti = new TypeInfo();
            ti.count = 1;
            ti.type = type;
            mTypes.put(clz, ti);
        } else {
            ++ti.count;
        }
    }

    private void removeItem(IListItemBean item) {
        Class<? extends IListItemBean> clz = item.getClass();
        TypeInfo ti = mTypes.get(clz);
        if (ti != null) {
            // A class keeps its entry and view type id when its last item is removed.
            --ti.count;
        }
    }

    public void add(IListItemBean item) {
        mData.add(item);
        addItem(item);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        // Type ids restart at 0 after this, so classes added afterwards may get different ids than
        // they had before.
        mTypes.clear();
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted, removed or sorted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Expects the item's class to have been registered through addItem. The check there keeps
        // the id below getViewTypeCount.
        return mTypes.get(getItem(position).getClass()).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IListItemBean item = (IListItemBean) getItem(position);
        // A non-null convertView comes from the ListView's recycler for the same view type, which
        // is one bean class, so it was made by that class's inflateView.
        IListItemView itemView = (IListItemView) convertView;
        if (itemView == null) {
            itemView = item.inflateView(mContext, /* container */null);
            // Runs once per newly inflated view; recycled views only get setData.
            itemView.prepareItemView();
        }
        itemView.setData(item);
        if(item instanceof LiveTitleBean){
            LiveTitleBean titleBean = (LiveTitleBean)item;
            // Only the first bean per item type is kept; later beans with the same type leave the
            // cached one in place.
            if(!mCacheTitleBeanList.containsKey(titleBean.getItemType())){
                mCacheTitleBeanList.put(titleBean.getItemType(), titleBean);
            }
        }
        return (View) itemView;
    }

    @Override
    public int getViewTypeCount() {
        return mMaxViewTypeCount;
    }

    public void insert(IListItemBean item, int position) {
        mData.add(position, item);
        addItem(item);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return ((IListItemBean) getItem(position)).isEnable();
    }

    /**
     * Unlike the other mutators, this never calls notifyDataSetChanged. A class in newData that is
     * new to mTypes still throws if the type count is used up.
     */
    public void refreshData(ArrayList<IListItemBean> newData) {
        mData.clear();
        // The counts start again, but every class keeps its view type id.
        for (TypeInfo ti : mTypes.values()) {
            ti.count = 0;
        }
        mData.addAll(newData);
        for (IListItemBean detail : newData) {
            addItem(detail);
        }
    }

    public void remove(IListItemBean item) {
        if (mData.remove(item)) {
            removeItem(item);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void sort(Comparator<? super IListItemBean> comparator) {
        Collections.sort(mData, comparator);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    private static class TypeInfo {
        int count;
        int type;
    }

}
