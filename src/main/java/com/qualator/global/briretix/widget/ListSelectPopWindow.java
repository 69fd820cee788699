/*
 * Builds a popup menu that shows a list of texts and keeps a parallel list of caller keys beside
 * the adapter's texts, so one index maps both to a shown label and to its key. Every constructor
 * inflates the layout and sizes the window through initContent, and the three-argument one then
 * fills the adapter from a string array. The add, set, refresh and remove methods change the key
 * list and the adapter at the same index to keep the two aligned. The show overrides refresh the
 * adapter once the window is up. When repeat is off, adding or setting a key that is already held
 * is ignored.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.ListSelectAdapter;

import java.util.ArrayList;

/**
 * <p>
 * 选择菜单的封装类
 * </p>
 *
 */
public class ListSelectPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Passed as the width argument by the one-argument constructor; initContent reads 0 as the
     * user operation style, not as a resource id.
     */
    private static final int USER_OPERATION_LIST = 0x00;
    /**
     * Width argument that selects the default list style; any value other than this and 0 is read
     * as a dimension resource id.
     */
    private static final int DIMEN_DEFAULT_VALUE = -1;

    private Context mContext;
    private ListView mContentListView;
    private TextView mHeadView;
    private TextView mFootView;
    private LinearLayout mFootLayout;
    /**
     * Keys in the same order as the adapter's texts, so entry i here belongs to row i of the list.
     */
    private ArrayList<Object> mDataList = new ArrayList<>();
    private boolean mRepeat = true; //是否允许选择重复
    private ListSelectAdapter mListSelectAdapter;

    public ListSelectPopWindow(Context context) {
        super(context);
        mContext = context;
        initContent(USER_OPERATION_LIST);
    }

    public ListSelectPopWindow(Context context, boolean isRepeat, int widthDimenId) {
        super(context);
        mContext = context;
        mRepeat = isRepeat;
        initContent(widthDimenId);
    }

    public ListSelectPopWindow(Context context, String[] contents, boolean isRepeat) {
        this(context, isRepeat, DIMEN_DEFAULT_VALUE);
        mListSelectAdapter.addListString(contents);
    }

    /**
     * Chooses width and background from the argument: -1 gives the default list background and 0
     * gives the user operation background, both with the fixed anchor room width. Any other value
     * is resolved as a dimension resource for the width. Height always wraps its content.
     */
    private void initContent(int widthDismenId) {
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_pop_list, null, false);

        mHeadView = (TextView) parentView.findViewById(R.id.head_view);
        mFootView = (TextView) parentView.findViewById(R.id.foot_view);
        mFootLayout = (LinearLayout) parentView.findViewById(R.id.pop_list_foot_layout);
        mContentListView = (ListView) parentView.findViewById(R.id.list_view);

        mListSelectAdapter = new ListSelectAdapter(mContext);
        mContentListView.setAdapter(mListSelectAdapter);

        switch (widthDismenId) {
            case DIMEN_DEFAULT_VALUE:
                setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.anchor_room_send_for_width));
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                parentView.setBackgroundResource(R.drawable.anchor_room_pop_list_bg);
                break;
            case USER_OPERATION_LIST:
                setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.anchor_room_send_for_width));
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                parentView.setBackgroundResource(R.drawable.anchor_room_user_operation_bg);
                break;
            default:
                setWidth(mContext.getResources().getDimensionPixelSize(widthDismenId));
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                parentView.setBackgroundResource(R.drawable.anchor_room_pop_list_bg);
                break;
        }

        setContentView(parentView);
        // Focusable plus outside touch lets a tap outside the window or the back key close it; a
        // non-null background drawable is set so that PopupWindow handles those touches.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Inserts at index in both lists, and an index beyond the current size throws from
     * ArrayList.add. The call is skipped when repeat is off and the key is already held.
     */
    public void addItem(int index, String text, Object key) {
        if (mRepeat || !mDataList.contains(key)) {
            mDataList.add(index, key);
            mListSelectAdapter.addString(index, text);
        }
    }

    public void addItem(CharSequence text, Object key) {
        if (mRepeat || !mDataList.contains(key)) {
            mDataList.add(key);
            mListSelectAdapter.addString(text);
        }
    }

    public void clear() {
        mDataList.clear();
        mListSelectAdapter.clear();
    }

    /**
     * The header is shown only for a non-empty string and otherwise keeps its previous state. The
     * footer is always shown, and a tap on its layout dismisses the window through onClick.
     */
    public void displayHeadAndFoot(String headString) {
        if (!TextUtils.isEmpty(headString)) {
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.setText(headString);
        }

        mFootView.setVisibility(View.VISIBLE);

        mFootLayout.setOnClickListener(this);
    }

    public ListSelectAdapter getAdapter() {
        return mListSelectAdapter;
    }

    /**
     * Returns -1 when the key is not held; with duplicate keys the first match wins.
     */
    public int getIndex(Object key) {
        return mDataList == null ? -1 : mDataList.indexOf(key);
    }

    /**
     * Returns null when no keys are held; otherwise an index outside the list throws.
     */
    public Object getItem(int index) {
        return (mDataList == null || mDataList.size() == 0) ? null : mDataList.get(index);
    }

    /**
     * Returns an empty string when the adapter holds no rows.
     */
    public CharSequence getItemName(int index) {
        return mListSelectAdapter.getCount() == 0 ? "" : mListSelectAdapter.getItem(index);
    }

    public boolean hasContent(Object key) {
        return mDataList.contains(key);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_list_foot_layout:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Works only for a key that is already held, the reverse of setItem's rule. Each list is
     * written only if index falls inside it, so an out-of-range index changes nothing.
     */
    public void refreshItem(int index, CharSequence text, Object key) {
        if (mDataList.contains(key)) {
            if (mDataList.size() > index) {
                // 更替
                mDataList.set(index, key);
            }
            if (mListSelectAdapter.getCount() > index) {
                mListSelectAdapter.setString(index, text);
            }
        }
    }

    /**
     * Removes the row from both lists; an index outside the key list throws before the adapter is
     * touched.
     */
    public void removeItem(int index) {
        mDataList.remove(index);
        mListSelectAdapter.remove(index);
    }

    public void setAdapter(ListSelectAdapter selectAdapter) {
        mListSelectAdapter = selectAdapter;
        mContentListView.setAdapter(mListSelectAdapter);
    }

    /**
     * Same bounds checks as refreshItem, but guarded by the repeat rule: with repeat off and keys
     * [a, b], setItem(0, "x", b) is skipped because b is already held.
     */
    public void setItem(int index, String text, Object key) {
        if (mRepeat || !mDataList.contains(key)) {
            if (mDataList.size() > index) {
                // 更替
                mDataList.set(index, key);
            }
            if (mListSelectAdapter.getCount() > index) {
                mListSelectAdapter.setString(index, text);
            }
        }
    }

    public void setOnItemOnClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mContentListView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Refreshes after showing so that rows added while the window was hidden are drawn.
        super.showAsDropDown(anchor, xoff, yoff);
        mListSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        mListSelectAdapter.notifyDataSetChanged();
    }

    public int size() {
        return mDataList.size();
    }
}
