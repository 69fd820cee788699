/*
 * Shows the gift box page of an anchor room: the user's head image, name and coin balance, plus a
 * grid of gifts. The first cell of the grid is always a love card built locally, and the gifts
 * fetched by GetGiftTask follow it. initialView binds the views, setListener wires the clicks, and
 * initialData fills the header, attaches the adapter and starts the fetch, so initialData depends
 * on the views already being bound. Picking a gift stores it in the host AnchorRoomActivity's
 * mCurGiftBean and, like the back button, moves the parent MyViewPager to page 1. The coin text is
 * taken from the activity's mBalance.
 */
package com.qualator.global.briretix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.GetGiftListBean;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseFragment;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.PayEntryActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.MyViewPager;
import com.qualator.global.http.bean.BrireTixDataHull;

import java.util.ArrayList;

public class GiftBoxFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int TYPE_CHAT_GIFT = 2;
    private LayoutInflater mInflater;
    private FrameLayout mRootView;
    private GiftAdapter mGiftAdapter;

    private AnchorRoomActivity mAnchorRoomActivity;
    private SimpleDraweeView mUserHeadImageV;
    private TextView mUserNickNameTextV;
    private TextView mUserCoinTextV;
    private TextView mGiftListTotalCountTextV;
    private BrireTixPreferences mUserInfo = BrireTixPreferences.getInstance();
    /**
     * Backing list for GiftAdapter; GetGiftTask clears and refills this same instance, so the
     * adapter always reads the current contents.
     */
    private ArrayList<GiftBean> mGiftBeans = new ArrayList<GiftBean>();

    private Button mChargeBtn;
    private GridView mGiftGridView;
    private ImageView mBackImageV;

    /**
     * Parent pager, set in onCreateView only when the container is a ViewPager; while it is null,
     * clicks skip the page switch.
     */
    private MyViewPager mContainer;

    @Override
    protected void initialData() {
        String headUrl = mUserInfo.getHeadUrl();
        ImageLoader.loadImage(mUserHeadImageV, headUrl);

        mUserNickNameTextV.setText(mUserInfo.getName());

        mInflater = LayoutInflater.from(getActivity());
        mGiftAdapter = new GiftAdapter();
        mGiftGridView.setAdapter(mGiftAdapter);

        // The header and the empty adapter are ready before the request starts; the grid fills
        // once onPostExecute runs.
        new GetGiftTask(getActivity()).start();
    }

    @Override
    protected void initialView() {
        mUserHeadImageV = (SimpleDraweeView) mRootView.findViewById(R.id.user_head);
        mUserNickNameTextV = (TextView) mRootView.findViewById(R.id.user_name);
        mUserCoinTextV = (TextView) mRootView.findViewById(R.id.user_coin);
        mChargeBtn = (Button) mRootView.findViewById(R.id.btn_user_charge);
        mGiftListTotalCountTextV = (TextView) mRootView.findViewById(R.id.textv_gift_box_num);
        mGiftGridView = (GridView) mRootView.findViewById(R.id.girdv_gift);
        mBackImageV = (ImageView) mRootView.findViewById(R.id.imagev_gift_btn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the host to be an AnchorRoomActivity; any other host throws
        // ClassCastException here.
        mAnchorRoomActivity = (AnchorRoomActivity)getActivity();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagev_gift_btn:
                if(mContainer != null) {
                    // Moves to page index 1 with smooth scrolling; nothing happens when the
                    // fragment is not inside a pager.
                    mContainer.setCurrentItem(1, true);
                }
                break;
            case R.id.btn_user_charge:
                // The pay screen opens only if LoginManager.checkLogin returns true for the room
                // activity.
                if (LoginManager.checkLogin(mAnchorRoomActivity)) {
                    PayEntryActivity.launch(mAnchorRoomActivity);
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {

        // A ViewPager container must also be a MyViewPager for this cast to succeed; any other
        // container leaves mContainer null.
        if(container instanceof ViewPager) {
            mContainer = (MyViewPager) container;
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = (FrameLayout) inflater.inflate(R.layout.fragment_gift_box, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAnchorRoomActivity != null && mAnchorRoomActivity instanceof  AnchorRoomActivity && mGiftAdapter != null) {
            // The activity keeps the chosen gift: position 0 hands over the love card, and any
            // other position hands over a fetched gift.
            mAnchorRoomActivity.mCurGiftBean = (GiftBean)mGiftAdapter.getItem(position);
        }

        if(mContainer != null) {
            mContainer.setCurrentItem(1, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBalance();
    }

    /**
     * Reloads all three header fields, taking head and name from preferences and the balance from
     * the activity; it does nothing before onActivityCreated has stored the activity.
     */
    public void refreshGiftBoxStatus() {
        if (mAnchorRoomActivity != null) {
            ImageLoader.loadImage(mUserHeadImageV, mUserInfo.getHeadUrl());
            mUserNickNameTextV.setText(mUserInfo.getName());
            mUserCoinTextV.setText(String.valueOf(mAnchorRoomActivity.mBalance));
        }
    }

    public void setBalance() {
        if (mAnchorRoomActivity != null) {
            // The null check lets this run from onResume or the task callback before initialView
            // has bound the coin view.
            if(mUserCoinTextV != null) {
                mUserCoinTextV.setText(String.valueOf(mAnchorRoomActivity.mBalance));
            }
        }
    }

    public void setDefaultGift() {
        if (mAnchorRoomActivity != null) {
            if(!isDetached()) {
                // Unlike setBalance, this does not null-check the coin view, so it expects
                // initialView to have run.
                mUserCoinTextV.setText(String.valueOf(mAnchorRoomActivity.mBalance));
            }
        }
    }

    @Override
    protected void setListener(){
        mBackImageV.setOnClickListener(this);
        mGiftGridView.setOnItemClickListener(this);
        mChargeBtn.setOnClickListener(this);
    }

    public class GetGiftTask extends BrireTixHttpAsyncTask<GetGiftListBean> {

        private int goodId;
        private String message;
        private int roomId;

        public GetGiftTask(Context context) {
            super(context);
        }

        @Override
        public BrireTixDataHull<GetGiftListBean> doInBackground() {
            // Only the gift list request happens here; all view updates wait for onPostExecute.
            return BrireTixHttpApi.requestGetGiftList();
        }

        @Override
        public void onPostExecute(int result, GetGiftListBean data) {
            // A null or empty response, or an answer after the fragment left its activity, leaves
            // the current list and count unchanged.
            if (getActivity() != null && data != null && data.giftList != null && data.giftList.size() > 0) {
                // The list is emptied before it is rebuilt, so repeated responses replace the
                // gifts rather than append to them.
                if(!mGiftBeans.isEmpty()) {
                    mGiftBeans.clear();
                }

                // If the activity's selected gift is already the love card (its name is matched
                // case-insensitively against the resource string), that same object is put back at
                // position 0, so the selection and the grid share one instance.
                if (mAnchorRoomActivity != null && mAnchorRoomActivity.mCurGiftBean !=null
                    && getString(R.string.gift_box_lovecard_name).equalsIgnoreCase(mAnchorRoomActivity.mCurGiftBean.name)) {
                    mGiftBeans.add(mAnchorRoomActivity.mCurGiftBean);
                } else {
                    // Otherwise a fresh love card is made with price 0, and its icon is set to the
                    // drawable resource id written as a decimal string, which getView parses back
                    // to an int.
                    GiftBean loveCard = new GiftBean();
                    loveCard.name = getString(R.string.gift_box_lovecard_name);
                    loveCard.icon = String.valueOf(R.drawable.anchor_room_love_card_normal);
                    loveCard.price = 0;

                    mGiftBeans.add(loveCard);
                }

                // The fetched gifts follow the love card, so they occupy positions 1 onward.
                mGiftBeans.addAll(data.giftList);
                mGiftAdapter.notifyDataSetChanged();
                // The count includes the love card: a response with 5 gifts shows 6.
                mGiftListTotalCountTextV.setText(
                        getString(R.string.gift_box_gift_count, Integer.valueOf(mGiftBeans.size())));

                setBalance();
            }
        }
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGiftBeans == null ? 0 : mGiftBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mGiftBeans == null ? null : mGiftBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids shift whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder;

            // A new cell inflates the item layout and caches its three views in a Holder tag; a
            // recycled cell reuses that Holder, so each cell looks up its views only once.
            if (convertView == null) {
                holder = new Holder();

                convertView = mInflater.inflate(R.layout.fragment_gift_gridview_item, viewGroup, false);
                holder.mGiftNameTextV = (TextView) convertView.findViewById(R.id.textv_gift_name);
                holder.mGiftPriceTextV = (TextView) convertView.findViewById(R.id.textv_gift_price);
                holder.mGiftImageV = (SimpleDraweeView) convertView.findViewById(R.id.imagev_gift);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            GiftBean giftBean = (GiftBean) getItem(position);

            if (giftBean != null) {
                if (position == 0) {
                    // The first item is the love card, whose icon holds a drawable resource id
                    try {
                        // A non-numeric icon throws NumberFormatException, which is swallowed and
                        // leaves whatever image the cell already showed; the name and price lines
                        // below still run.
                        int iconInt = Integer.parseInt(giftBean.icon);

                        holder.mGiftImageV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ImageLoader.loadImage(holder.mGiftImageV, iconInt);
                    } catch (NumberFormatException e) {
                    }

                    holder.mGiftNameTextV.setText(giftBean.name);
                    // The love card's price text comes from a string resource, not from its price
                    // field.
                    holder.mGiftPriceTextV.setText(getString(R.string.gift_box_lovecard_price));
                } else {
                    holder.mGiftImageV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.loadImage(holder.mGiftImageV, giftBean.icon);
                    holder.mGiftNameTextV.setText(giftBean.name);
                    // Every other gift shows nowPrice with a gold coin drawable on its left,
                    // padded by the activity_common_gap_5 dimension.
                    holder.mGiftPriceTextV.setText(String.valueOf(giftBean.nowPrice));
                    holder.mGiftPriceTextV.setCompoundDrawablePadding(
                            getResources().getDimensionPixelSize(R.dimen.activity_common_gap_5));
                    holder.mGiftPriceTextV.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.personal_home_page_gold, 0, 0, 0);
                }
            }

            return convertView;
        }

        private class Holder {

            public SimpleDraweeView mGiftImageV;
            public TextView mGiftNameTextV;
            public TextView mGiftPriceTextV;
        }
    }
}
