/*
 * Supplies list rows for users, each showing a name, head image, wealth and VIP icons, and then
 * either an admin add or remove label when the context is AnchorRoomActivity or an income level
 * icon otherwise. The needExpand flag is fixed at construction and decides, for every inflated
 * row, whether the expandable section or the rank arrow shows and which arrow image is used. Rows
 * are recycled through a Holder stored as the view tag. Tapping a row opens HomePageNewActivity
 * for that user. add, clear and refresh change the data but never call notifyDataSetChanged, so
 * callers must do that.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list, not a copy, so add and clear also change the list the caller
     * passed in; it may be null, which getCount treats as empty.
     */
    private ArrayList<UserBean> mUsers;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mNeedExpand;
    /**
     * Read once from preferences in the constructor; the row whose userId equals it gets its
     * toggle button disabled.
     */
    private long mUserId;

    public UserAdapter(Context context, ArrayList<UserBean> users, boolean needExpand) {
        mContext = context;
        mUsers = users;
        mInflater = LayoutInflater.from(mContext);
        mNeedExpand = needExpand;
        BrireTixPreferences preferences = BrireTixPreferences.getInstance();
        mUserId = preferences.getUserId();
    }

    /**
     * Creates the list lazily when it is null; users itself must not be null, since addAll is
     * called on it.
     */
    public void add(ArrayList<UserBean> users) {
        if (mUsers == null) {
            mUsers = new ArrayList<UserBean>();
        }
        mUsers.addAll(users);
    }

    /**
     * Empties the list but keeps the same object, so a caller still holding it sees it empty.
     */
    public void clear() {
        if (mUsers != null) {
            mUsers.clear();
        }
    }

    public int getCount() {
        return mUsers == null ? 0 : mUsers.size();
    }

    /**
     * Unlike getCount there is no null guard here, so this throws if the list was never set.
     */
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    /**
     * The id is just the position, so ids shift whenever rows are added or the list is replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_item_user, parent, false);
            holder = new Holder();
            holder.userName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.headImageIcon = (SimpleDraweeView) convertView.findViewById(R.id.imageview_head);
            holder.wealthLevelIcon = (SimpleDraweeView) convertView.findViewById(R.id.wealth_level_icon);
            holder.incomLevelIcon = (SimpleDraweeView) convertView.findViewById(R.id.income_level_icon);
            holder.vipIcon = (SimpleDraweeView) convertView.findViewById(R.id.vip_icon);
            holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.expandable);
            holder.adminOperation = (TextView) convertView.findViewById(R.id.admin);
            holder.toggleButton = convertView.findViewById(R.id.expandable_toggle_button);
            holder.userArrow = (ImageView) convertView.findViewById(R.id.user_list_arrow);
            holder.isLiveView = convertView.findViewById(R.id.btn_live_status);
            holder.arrow = convertView.findViewById(R.id.rank_arrow);
            // Applied only when a row is first inflated; this is consistent because mNeedExpand
            // never changes after construction.
            if (mNeedExpand) {
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
                holder.userArrow.setImageResource(R.drawable.fragment_user_list_bottom_arrow);
            } else {
                holder.expandLayout.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.userArrow.setImageResource(R.drawable.fragment_user_list_top_arrow);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null entry skips all binding, so a recycled view keeps showing the previous user's
        // content.
        final UserBean user = mUsers.get(position);
        if (user != null) {
            holder.userName.setText(user.name);
            ImageLoader.loadImage(holder.headImageIcon, user.headImage);
            // The wealth and income paths are appended to BrireTixHttpApi.BASE_URL, while
            // headImage and vipIcon[0] are loaded as given; the empty case clears the image so a
            // recycled row does not keep a stale icon.
            if (!TextUtils.isEmpty(user.wealthLevelIcon)) {
                ImageLoader.loadImage(holder.wealthLevelIcon, BrireTixHttpApi.BASE_URL + user.wealthLevelIcon);
            } else {
                holder.wealthLevelIcon.setImageURI(null);
            }
            // Only the first VIP icon is shown; INVISIBLE rather than GONE keeps the row layout
            // from shifting.
            if (user.vipIcon != null && user.vipIcon.length > 0) {
                ImageLoader.loadImage(holder.vipIcon, user.vipIcon[0]);
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.INVISIBLE);
            }
            if (mContext instanceof AnchorRoomActivity) {
                boolean settedAdmin = ((AnchorRoomActivity) mContext).isAdmin(user.userId);
                holder.adminOperation.setText(settedAdmin ? R.string.user_authority_del_admin : R.string.user_authority_add_admin);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // to its minimum size first or the icon takes no space.
                Drawable drawable = mContext.getResources().getDrawable(settedAdmin ? R.drawable.selecter_visitor_delete_btn : R.drawable.selecter_visitor_add_btn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.adminOperation.setCompoundDrawables(drawable, null, null, null);
            } else {
                if (!TextUtils.isEmpty(user.incomeLevelIcon)) {
                    ImageLoader.loadImage(holder.incomLevelIcon, BrireTixHttpApi.BASE_URL + user.incomeLevelIcon);
                } else {
                    holder.incomLevelIcon.setImageURI(null);
                }
            }
            // A new listener is set on every bind and captures this row's user, so a recycled view
            // opens the user it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HomePageNewActivity.launch(mContext, new ChaterBean(user.userId, user.name, 0L));
                }
            });
            if (user.userId != mUserId) {
                holder.toggleButton.setEnabled(true);
            } else {
                holder.toggleButton.setEnabled(false);
            }

            // The live marker is shown only in non-expand mode and only for live users; in expand
            // mode it is always hidden.
            if (!mNeedExpand && user.isLive) {
                holder.isLiveView.setVisibility(View.VISIBLE);
            } else {
                holder.isLiveView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Swaps in the caller's list by reference; passing null makes the adapter empty.
     */
    public void refresh(ArrayList<UserBean> users) {
        mUsers = users;
    }

    private class Holder {
        SimpleDraweeView headImageIcon;
        TextView userName;
        SimpleDraweeView wealthLevelIcon;
        SimpleDraweeView incomLevelIcon;
        SimpleDraweeView vipIcon;
        LinearLayout expandLayout;
        TextView adminOperation;
        View toggleButton;
        ImageView userArrow;
        View isLiveView;
        View arrow;

    }
}
