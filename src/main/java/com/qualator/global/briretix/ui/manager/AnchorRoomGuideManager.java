/*
 * Inflates the guide overlay once and reuses it for every step. It attaches the overlay to the
 * activity's content view on demand, and a tap detaches it. STEP_KEYS flags in BrireTixPreferences
 * decide which step shows, and the guide_tips child with the same index is made visible.
 */
package com.qualator.global.briretix.ui.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

/**
 * Overlay guide to sending gifts in the live room. Step 0 (room entered): tap the gift; step 1
 * (gift tapped): hold it to send a bundle; step 2 (bundle sent): swipe to the gift box. Each step
 * shows once and only after the one before; the last one completes the guide.
 */
public class AnchorRoomGuideManager implements View.OnClickListener {
    /**
     * Index i is step i, and guide_tips must hold its tip views in the same order.
     */
    private static final String[] STEP_KEYS = {BrireTixPreferences.ANCHOR_ROOM_GUIDE_CLICK_SEND_GIFT,
            BrireTixPreferences.ANCHOR_ROOM_GUIDE_LONG_PRESS_SEND_PACKAGE, BrireTixPreferences.ANCHOR_ROOM_GUIDE_SLIDE_TO_GIFTBOX};

    private AnchorRoomActivity mActivity;
    private View mGuideView;
    private ViewGroup mTips;
    private SimpleDraweeView mGiftImage;
    private TextView mLoveCardCount;

    public AnchorRoomGuideManager(AnchorRoomActivity activity) {
        mActivity = activity;
        // Inflated with no parent so that it can be added to and removed from the content view
        // repeatedly.
        mGuideView = LayoutInflater.from(activity).inflate(R.layout.anchor_room_guide, null);
        mTips = (ViewGroup) mGuideView.findViewById(R.id.guide_tips);
        mGiftImage = (SimpleDraweeView) mGuideView.findViewById(R.id.guide_gift_image);
        mLoveCardCount = (TextView) mGuideView.findViewById(R.id.guide_lovecard_count);
        mGuideView.setOnClickListener(this);
    }

    /**
     * step must be 0 to 2, since it indexes STEP_KEYS directly.
     */
    public void displayAnchorRoomGuide(int step) {
        BrireTixPreferences preferences = BrireTixPreferences.getInstance();
        // For example, step 1 returns early unless step 0's flag is set and step 1's is not.
        if (preferences.hasShownAnchorRoomGuide(STEP_KEYS[step])
                || step > 0 && !preferences.hasShownAnchorRoomGuide(STEP_KEYS[step - 1])) {
            return;
        }
        // The flag is saved before the overlay appears, so a step counts as shown even if the user
        // never sees it through.
        preferences.setHashShowAnchorRoomGuide(STEP_KEYS[step]);
        if (step == STEP_KEYS.length - 1) {
            preferences.setHashShowAnchorRoomGuide(BrireTixPreferences.ANCHOR_ROOM_GUIDE);
        }
        for (int i = 0; i < mTips.getChildCount(); i++) {
            mTips.getChildAt(i).setVisibility(i == step ? View.VISIBLE : View.GONE);
        }
        // Adding a view that already has a parent would throw, so it is added only when it was
        // never attached or a tap has detached it.
        if (mGuideView.getParent() == null) {
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mGuideView);
        }
    }

    public void refreshGuideGiftImage(String iconUrl) {
        ImageLoader.loadImage(mGiftImage, iconUrl);
        // The count badge belongs only to the love card, so it is hidden for an ordinary gift
        // icon.
        mLoveCardCount.setVisibility(View.GONE);
    }

    public void refreshGuideLoveCardCount(int count) {
        ImageLoader.loadImage(mGiftImage, R.drawable.anchor_room_love_card_normal);
        mLoveCardCount.setText(String.valueOf(count));
        mLoveCardCount.setVisibility(View.VISIBLE);
    }

    /**
     * A tap anywhere closes the overlay.
     */
    @Override
    public void onClick(View v) {
        ((ViewGroup) v.getParent()).removeView(v);
    }
}
