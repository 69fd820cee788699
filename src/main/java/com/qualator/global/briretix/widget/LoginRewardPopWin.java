/*
 * A full-screen, transparent popup that shows one login reward. setGiftView chooses the image and
 * the two texts from a task type and remembers that type. The receive button reports the type to
 * the listener, and the cancel button closes the popup before notifying the listener. show places
 * the popup just below the status bar, and only while the owning activity is not finishing.
 */
package com.qualator.global.briretix.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.LoginRewardTaskBean;
import com.qualator.global.briretix.tools.BrireTixUIs;

/**
 * 
 * 登录奖励Pop window
 * 
 */
public class LoginRewardPopWin extends PopupWindow implements View.OnClickListener {

    private Activity context;
    private ImageView cancelImageV;
    private ImageView giftImageV;
    private Button receiveBtn;
    private TextView giftTitleTextV;
    private TextView loginDayTextV;

    private onEventClickListener listener;
    /**
     * Type reported by the receive button. It stays 1000 until setGiftView stores another value.
     */
    private int giftType = 1000;

    public LoginRewardPopWin(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoginRewardPopWin(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoginRewardPopWin(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = BrireTixUIs.inflate(context, R.layout.view_login_reward_pop_window, null, false);
        cancelImageV = (ImageView) view.findViewById(R.id.pop_login_reward_cancel);
        giftTitleTextV = (TextView) view.findViewById(R.id.textv_gift_title);
        loginDayTextV = (TextView) view.findViewById(R.id.textv_login_day);
        giftImageV = (ImageView) view.findViewById(R.id.imagev_gift);
        receiveBtn = (Button) view.findViewById(R.id.btn_receive_gift);
        
        cancelImageV.setOnClickListener(this);
        receiveBtn.setOnClickListener(this);
        
        // The popup covers the whole screen; its layout decides where the visible card sits.
        setHeight(BrireTixUIs.getScreenHeight());
        setWidth(BrireTixUIs.getScreenWidth());
        // Color 0 is fully transparent, so only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable(0));  
        setContentView(view);
        setOutsideTouchable(true);
    }
    
    /**
     * 如果正在显示中，关闭它
     */
    public void dismissPopWin() {
        // Safe to call repeatedly; it does nothing if the popup is already closed.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_login_reward_cancel:
                // The popup closes before cancel() is called, so the listener sees it already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.btn_receive_gift:
                // Receiving does not close the popup; the listener must call dismissPopWin itself
                // if it wants that.
                if (listener != null) {
                    listener.receiveGift(giftType);
                }
                break;
        }
        
    }
    
    public void setEventListener(onEventClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * 设置奖励类型，显示图片，提示文字
     * @param giftType
     */
    public void setGiftView(int giftType) {
        // The type is stored even when it matches no case below. The receive button then reports
        // it while the image and texts stay as they were.
        this.giftType = giftType;
        switch (giftType) {
            case LoginRewardTaskBean.TASK_TYPE_DAY_EACH:
                giftImageV.setImageResource(R.drawable.icon_gold_each_day);
                giftTitleTextV.setText(R.string.login_each_day_gift);
                loginDayTextV.setText(R.string.login_each_day);
                break;
            case LoginRewardTaskBean.TASK_TYPE_DAY_FIVE:
                giftImageV.setImageResource(R.drawable.icon_gift_five_day);
                giftTitleTextV.setText(R.string.login_five_day_gift);
                loginDayTextV.setText(R.string.login_five_day);
                break;
            case LoginRewardTaskBean.TASK_TYPE_DAY_TEN:
                giftImageV.setImageResource(R.drawable.icon_fly_ten_day);
                giftTitleTextV.setText(R.string.login_ten_day_gift);
                loginDayTextV.setText(R.string.login_ten_day);
                break;
            case LoginRewardTaskBean.TASK_TYPE_DAY_TWENTY:
                giftImageV.setImageResource(R.drawable.icon_fly_twenty_day);
                giftTitleTextV.setText(R.string.login_twenty_day_gift);
                loginDayTextV.setText(R.string.login_twenty_day);
                break;
        }
    }
    
    public void show(View parent) {
        // Skips showing when there is no activity or it is finishing, because a popup cannot
        // attach to a window that is going away.
        if (context != null && !context.isFinishing()) {
            setAnimationStyle(R.style.login_reward_popup_animation);
            // The y offset equals the status bar height, so the full-screen popup starts just
            // below the status bar.
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, BrireTixUIs.getStatusBarHeight(context));
        }
    }
    
    public interface onEventClickListener {
        void receiveGift(int giftType);
        void cancel();
    }
}
