/*
 * A full-width PopupWindow offering two choices, level and consumed, that marks the selected one
 * with a right-side drawable and a highlight color. Construction inflates the layout, wires the
 * click handlers and selects level by default. A click first updates the highlight and then
 * reports the choice to the listener with the tag "level" or "consume".
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualator.global.briretix.R;

public class RankPopWindow extends PopupWindow {
    public static final int TYPE_LEVEL = 1;
    public static final int TYPE_CONSUMED = 2;
    private int mNormalColor;
    private int mEnableColor;

    private Context mContext;
    private FrameLayout mLevel;
    private FrameLayout mCons;
    private TextView mLevelTitle;
    private TextView mConsumedTitle;
    private Resources mResources;
    private OnItemClickListener mListener;

    public RankPopWindow(Context context) {
        super(context);
        mContext = context;
        mResources = mContext.getResources();
        // initView must come first, since the listeners and the default selection use the views
        // and colors it sets.
        initView();
        initListener();
        initDefaultStatus();
    }

    private void initDefaultStatus() {
        changeStatus(TYPE_LEVEL);
    }

    private void initListener() {
        mLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set a click changes nothing, not even the highlight.
                if (mListener != null) {
                    changeStatus(TYPE_LEVEL);
                    mListener.onItemClick(v, "level");
                }
            }
        });
        mCons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    changeStatus(TYPE_CONSUMED);
                    mListener.onItemClick(v, "consume");
                }
            }
        });
    }

    /**
     * Both titles are reset to no drawable and the normal color first, so one title is marked for
     * each known flag and none for any other value.
     */
    void changeStatus(int flag) {
        mConsumedTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mLevelTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mConsumedTitle.setTextColor(mNormalColor);
        mLevelTitle.setTextColor(mNormalColor);
        switch (flag) {
            case TYPE_LEVEL:
                mLevelTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rank_pop_item_selected, 0);
                mLevelTitle.setTextColor(mEnableColor);
                break;
            case TYPE_CONSUMED:
                mConsumedTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rank_pop_item_selected, 0);
                mConsumedTitle.setTextColor(mEnableColor);
                break;
        }
    }

    void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rank_pop_window, null);
        mLevel = (FrameLayout) view.findViewById(R.id.rank_pop_window_level);
        mCons = (FrameLayout) view.findViewById(R.id.rank_pop_window_consumed);
        mLevelTitle = (TextView) view.findViewById(R.id.rank_pop_window_level_title);
        mConsumedTitle = (TextView) view.findViewById(R.id.rank_pop_window_consumed_title);
        // Read here, before initDefaultStatus applies them through changeStatus.
        mNormalColor = mResources.getColor(R.color.activity_home_page_profile_car_limit_time);
        mEnableColor = mResources.getColor(R.color.home_menu_text_enable);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable so the window takes key input; the background is a translucent black
        // ColorDrawable behind the content.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String tag);
    }
}
