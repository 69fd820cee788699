/*
 * Wraps a PopupWindow that holds an inflated ListView, so a list of strings can be shown as a
 * drop-down menu under an anchor view. The constructor builds the list, its adapter and the
 * window, and the type picks the window width and background. addItem or addItems fill the shared
 * mItemList, which the inner adapter reads on every layout pass; updateListData must follow a
 * change for an already shown list to redraw. showAsDropDown then places the window with
 * type-specific offsets and sets its focus and outside-touch handling, and the type also picks the
 * row layout the adapter inflates.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualator.global.briretix.R;

import java.util.ArrayList;

/**
 * 弹出菜单（PopupWindow）
 * 使用方法：
 *      mPopView = new PopMenuView(context, PopMenuView.TYPE_LEFT_MENU_RANK);
 *      mPopView.addItems(items);
 *      mPopView.setOnItemClickListener(itemClickListener);
 *      mPopView.showAsDropDown(view);
 */
public class PopMenuView {

    private Context mContext;
    /**
     * 布局需要构造成PopupWindow
     */
    private PopupWindow mPopWindow;
    /**
     * 弹出框的条目
     */
    private ArrayList<String> mItemList;
    /**
     * 弹出view的ListView
     */
    private ListView mListView;
    /**
     * ListView适配器
     */
    private PopAdapter mPopAdapter;
    
    //PopMenu的类型, 不同类型，宽度和条目布局不一样
    public static final int TYPE_LEFT_MENU_RANK = 1;
    public static final int TYPE_ANCHOR_RIGHT_HEAD = 2;
    
    /**
     * Fixed in the constructor; it selects the window width, the drop-down y offset, the
     * outside-touch handling and the row layout.
     */
    private int mType = TYPE_LEFT_MENU_RANK;

    public PopMenuView(Context context, int type) {
        mContext = context;
        mItemList = new ArrayList<>();
        // Inflated with no parent because the view becomes the PopupWindow's content rather than a
        // child of an existing hierarchy.
        View pView = LayoutInflater.from(mContext).inflate(R.layout.fragment_pop_menu, null);// 布局view
        mPopAdapter = new PopAdapter();//设置适配器
        mListView = (ListView) pView.findViewById(R.id.listView);
        mListView.setAdapter(mPopAdapter);

        //设置可点击
        mListView.setFocusableInTouchMode(true);
        mListView.setFocusable(true);
        mType = type;
        // Both known types give the window a fixed width from a dimension resource and a
        // wrap-content height; only the width resource differs between them.
        switch (mType) {
            case TYPE_LEFT_MENU_RANK: {
                mPopWindow = new PopupWindow(pView, context.getResources().getDimensionPixelSize(R.dimen.pop_menu_width_layout),
                        WindowManager.LayoutParams.WRAP_CONTENT);
                pView.setBackgroundResource(R.drawable.briretix_title_bar);
                break;
            }
            case TYPE_ANCHOR_RIGHT_HEAD: {
                mPopWindow = new PopupWindow(pView, context.getResources().getDimensionPixelSize(R.dimen.pop_menu_head_width_layout),
                        WindowManager.LayoutParams.WRAP_CONTENT);
                pView.setBackgroundResource(R.drawable.briretix_title_bar);
                break;
            }
            default: {

                break;
            }
        }
        // A non-null background drawable lets the PopupWindow react to touches outside itself,
        // which the outside-touch setting made in showAsDropDown relies on.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 添加条目（自适应）
     * @param item
     */
    public void addItem(String item) {
        // Appends without notifying the adapter; duplicate strings become separate rows.
        mItemList.add(item);
    }

    /**
     * 用数组替换全部条目
     * @param items
     */
    public void addItems(String[] items) {
        // Clears first, so repeated calls replace the list instead of appending; the adapter is
        // not told, so call updateListData if the menu is already visible. A null array throws in
        // the loop.
        mItemList.clear();
        for (String s : items) {
            mItemList.add(s);
        }
    }

    /**
     * 如果PopWindow是存在的，可以取消PopWindow
     */
    public void dismiss() {
        mPopWindow.dismiss();
    }

    /**
     * 是否有数据
     * @return
     */
    public boolean isHasData(){
        // True when the list holds at least one item, counting items added after the window was
        // shown.
        boolean hasItem = false;
        if(mItemList!=null && mItemList.size()>0){
            hasItem = true;
        }
        return hasItem;
    }

    /**
     * 判断是否正在显示
     * @return
     */
    public boolean isShowing(){
        return mPopWindow.isShowing();
    }

    /**
     * 条目点击监听
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 在view下方弹出窗口
     * @param v
     */
    public void showAsDropDown(View v) {
        // Default vertical offset; the head type swaps in its own dimension below.
        int yoff = mContext.getResources().getDimensionPixelSize(
                R.dimen.pop_menu_yoff);
        boolean bCanKeypad = false;
        // The head type stops outside touches from dismissing the window (bCanKeypad true); every
        // other type lets an outside touch close it.
        switch (mType) {
            case TYPE_LEFT_MENU_RANK: {
                bCanKeypad = false;
                break;
            }
            case TYPE_ANCHOR_RIGHT_HEAD: {
                bCanKeypad = true;
                yoff = mContext.getResources().getDimensionPixelSize(
                        R.dimen.pop_menu_head_yoff);
                break;
            }
            default:{
                bCanKeypad = false;
                break;
            }
        }
        // The x offset is minus half of pop_menu_width, shifting the window left of the anchor's
        // left edge; a 200 px dimension moves it 100 px left.
        mPopWindow.showAsDropDown(
                v,
                -mContext.getResources().getDimensionPixelSize(
                        R.dimen.pop_menu_width) / 2,
                yoff);

        
        // Focus and outside-touch are changed after the window is already shown, so the update
        // call below is needed to apply them to the live window.
        mPopWindow.setFocusable(true);
        //比较暴力的方式，类型=2的时候， outsidetouch =false
        if(bCanKeypad) {
            mPopWindow.setOutsideTouchable(false);
        }
        else {
            mPopWindow.setOutsideTouchable(true);
        }
        mPopWindow.update();
    }

    /**
     * ListView刷新适配器
     */
    public void updateListData() {
        // Needed after any addItem or addItems call made while the list is showing, so the
        // ListView rereads mItemList.
        mPopAdapter.notifyDataSetChanged();
    }


    /**
     * Reads the enclosing mItemList directly, so count and rows follow the current list contents;
     * an item's id is simply its position.
     */
    private final class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            ViewHolder holder = null;
            // A row is inflated only when the ListView offers no recycled view; otherwise the
            // holder kept in the tag skips the findViewById lookup. Both row layouts need a
            // TextView with id pop_item_type.
            if (null == convertView) {
                switch (mType) {
                    case TYPE_LEFT_MENU_RANK: {
                        itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_pop_menu_item, null);
                        break;
                    }
                    case TYPE_ANCHOR_RIGHT_HEAD: {
                        itemView = LayoutInflater.from(mContext).inflate(R.layout.head_pop_menu_item, null);
                        break;
                    }
                    default:{
                        itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_pop_menu_item, null);
                        break;
                    }
                }
                holder = new ViewHolder();
                itemView.setTag(holder);
                holder.groupItem = (TextView) itemView.findViewById(R.id.pop_item_type);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            holder.groupItem.setText(mItemList.get(position));
            return itemView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }

}
