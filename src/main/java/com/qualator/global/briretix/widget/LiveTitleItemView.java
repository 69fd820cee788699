/*
 * Shows the title bar above a section of the live list and opens the matching full list when
 * tapped. setData stores a LiveTitleBean and sets the title text from its type field, while the
 * tap handler picks the screen from getItemType(). "follow", "recommend" and "ugc" get fixed
 * titles and targets; any other type shows the bean's name and opens a category list.
 * prepareItemView must run before setData, since setting the title uses the view it looks up.
 */
package com.qualator.global.briretix.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.LiveTitleBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.HomePageFollowsActivity;
import com.qualator.global.briretix.ui.activity.RecommendActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;

public class LiveTitleItemView extends RelativeLayout implements IListItemView {

    private FrameLayout mFrameLayout;
    private TextView mTitle;

    private LiveTitleBean mTitleBean;
    private Context mContext;
    private BrireTixPreferences mUserInfo;

    public LiveTitleItemView(Context context) {
        this(context, null);
    }

    public LiveTitleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mUserInfo = BrireTixPreferences.getInstance();
    }

    /**
     * The follow list opens only when checkLogin passes, and the context must be an Activity for
     * the cast. The user's id and name from preferences form the bean that is passed along.
     */
    private void setOnClick(LiveTitleBean bean) {
        if ("follow".equals(bean.getItemType())) {
            if (LoginManager.checkLogin(((Activity) mContext))) {
                HomePageFollowsActivity.launch(mContext, "follows",
                        new ChaterBean(mUserInfo.getUserId(),mUserInfo.getName(),0L));
            }
        } else if ("recommend".equals(bean.getItemType())) {
            RecommendActivity.launch(mContext, "recomendList");
        } else if ("ugc".equals(bean.getItemType())) {
            RecommendActivity.launch(mContext, "ugcList");
        } else {
            // Any other item type is treated as a category and opened with the bean's type and
            // name.
            RecommendActivity.launch(mContext, "categoryList", bean.type, bean.name);
        }
    }

    private void setTitleText(String type) {
        if ("follow".equals(type)) {
            mTitle.setText(R.string.fragment_live_item_title_follow);
        } else if ("recommend".equals(type)) {
            mTitle.setText(R.string.fragment_live_item_title_recommend);
        } else if ("ugc".equals(type)) {
            mTitle.setText(R.string.fragment_live_item_title_ugc);
        } else {
            // mTitleBean is already set by setData when this runs.
            mTitle.setText(mTitleBean.name);
        }
    }

    @Override
    public void prepareItemView() {
        mTitle = (TextView) findViewById(R.id.fragment_live_item_title);
        mFrameLayout = (FrameLayout) findViewById(R.id.fragment_live_item_container);

        mFrameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any data arrives do nothing.
                if (mTitleBean != null) {
                    setOnClick(mTitleBean);
                }
            }
        });
    }

    @Override
    public void setData(IListItemBean data) {
        if (data instanceof LiveTitleBean) {
            mTitleBean = (LiveTitleBean) data;
            setTitleText(mTitleBean.type);
        }
    }
}
