/*
 * Routes actions from a row of the anchor room's visitor list: public or private chat through the
 * room pager's fragments, kicking the visitor out, opening their profile, and switching their
 * admin role. The admin switch runs in two steps. addOrDeleteAdmin starts an AdminOperationTask
 * with the caller's handler. settingAdmin then shows that task's outcome on the row's button.
 * Every action reads state straight off AnchorRoomActivity: its pager, adapter, room id and admin
 * check.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.AdminOperationTask;
import com.qualator.global.briretix.asyn.impl.KickOutTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.ChatterBeanWithImage;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.fragment.ChatPrivateFragment;
import com.qualator.global.briretix.ui.fragment.ChatPublicFragment;

/**
 * Actions on a row of the room's visitor list.
 */
public class ChaterFunctionManager {
    /** AdminOperationTask actions, reported back as the handler's what. */
    private static final int ACTION_ADD_ADMIN = 1;
    private static final int ACTION_DELETE_ADMIN = 2;

    /**
     * Moves the pager to page 1 and casts the adapter's item there to ChatPublicFragment, so that
     * page must hold that fragment or the cast fails. It then opens the input dialog, shows the
     * addressee's name and keeps the chatter so the send button targets them.
     */
    public static void talkToChater(AnchorRoomActivity activity, ChaterBean chater) {
        activity.mViewPager.setCurrentItem(1);
        ChatPublicFragment fragment = (ChatPublicFragment) activity.mPagerAdapter.getItem(1);
        fragment.showFullScreenDialog();
        fragment.showToxxx(chater.name);
        fragment.saveDataForSendBtn(chater);
    }

    /**
     * Works on page 0, the private chat fragment. The chatter is rewrapped as a
     * ChatterBeanWithImage with its user id and name, which the fragment then stores and shows.
     */
    public static void privateTalkToChater(AnchorRoomActivity activity, ChaterBean chater) {
        activity.mViewPager.setCurrentItem(0);
        final ChatPrivateFragment fragment = (ChatPrivateFragment) activity.mPagerAdapter.getItem(0);
        ChatterBeanWithImage chatter = new ChatterBeanWithImage(chater.userId, chater.name, chater.userId, null);
        fragment.showToChater(chater.name);
        fragment.saveDataForSendBtn(chatter);
        fragment.addContactsHistory(chatter);
        // One frame later, after the pager switch.
        activity.mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.showFullScreenDialog();
            }
        }, 16);
    }

    public static void tickOutChater(AnchorRoomActivity activity, ChaterBean chater) {
        // The room id and the visitor's user id go to the task as strings, in that order.
        new KickOutTask(activity, "").execute(String.valueOf(activity.mRoomId), String.valueOf(chater.userId));
    }

    public static void viewProfile(AnchorRoomActivity activity, ChaterBean chater) {
        HomePageNewActivity.launch(activity, chater);
    }

    /**
     * Removes the chatter from the room's admins if listed, else adds them. The room's admin list
     * itself follows the server's admin messages.
     */
    public static void addOrDeleteAdmin(AnchorRoomActivity activity, ChaterBean chater, BaseHandler handler) {
        // The current admin check picks the opposite action. A listed admin is deleted and anyone
        // else is added.
        int action = activity.isAdmin(chater.userId) ? ACTION_DELETE_ADMIN : ACTION_ADD_ADMIN;
        // Type "1" is the admin role; op "1" sets it, "0" clears it.
        new AdminOperationTask(activity, handler, action).execute(String.valueOf(activity.mRoomId),
                String.valueOf(chater.userId), "1", action == ACTION_ADD_ADMIN ? "1" : "0");
    }

    /**
     * Shows the result of addOrDeleteAdmin on the row's admin button. op 0 follows an add, op 1 a
     * delete.
     */
    public static void settingAdmin(Context context, Object result, TextView adminView, int op) {
        // A result that is not a BaseBean throws ClassCastException here. A null result is allowed
        // and shows the http_error text.
        BaseBean bean = (BaseBean) result;
        if (bean == null || bean.errorCode != BaseBean.ERROR_CODE_OK) {
            Toast.makeText(context, bean == null ? context.getString(R.string.http_error) : bean.errorMessage, Toast.LENGTH_LONG).show();
            return;
        }
        // op 0 means the visitor is now an admin, so the button offers removal with the delete
        // text and icon. Any other op value shows the add text and icon.
        boolean admin = op == 0;
        adminView.setText(admin ? R.string.user_authority_del_admin : R.string.user_authority_add_admin);
        Drawable drawable = context.getResources().getDrawable(admin ? R.drawable.selecter_visitor_delete_btn : R.drawable.selecter_visitor_add_btn);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        adminView.setCompoundDrawables(drawable, null, null, null);
    }
}
