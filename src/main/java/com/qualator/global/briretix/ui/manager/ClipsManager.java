/*
 * Static helpers for the clips feed screens. They build a release-time label from a flag code and
 * a value, show or hide the soft keyboard for an EditText, and style a like view from a feed
 * item's like state. A nested click listener opens the tapped picture in ClipsImageActivity along
 * with the whole picture list. The class also holds the intent action and request code that the
 * feed screens use to pass results.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.ui.activity.ClipsImageActivity;
import com.qualator.global.briretix.widget.MulitImageLayout;

import java.util.ArrayList;
import java.util.List;

public class ClipsManager {
    public static final String INTENT_ACTION_DELETE_FEED = "delete_feed";

    public static final String TIME_FLAG_ZERO = "000";
    public static final String TIME_FLAG_ONE = "001";
    public static final String TIME_FLAG_TWO = "002";
    public static final String TIME_FLAG_THREE = "003";
    public static final String TIME_FLAG_FOUR = "004";
    public static final String TIME_FLAG_FIVE = "005";

    public static final int INTENT_CLIPS_FEED_REQUEST = 1;

    /**
     * Each of the six flag codes maps to its own string resource, formatted with timeValue. An
     * empty, null or unknown flag returns an empty string instead of throwing.
     */
    public static String getTimeContent(Context ctx, String timeFlag, String timeValue) {
        if (TextUtils.isEmpty(timeFlag)) {
            return "";
        }

        if (ClipsManager.TIME_FLAG_ZERO.equals(timeFlag)) {
            return ctx.getString(R.string.sns_dynamic_time_zero, timeValue);
        } else if (ClipsManager.TIME_FLAG_ONE.equals(timeFlag)) {
            return ctx.getString(R.string.sns_dynamic_time_one, timeValue);
        } else if (ClipsManager.TIME_FLAG_TWO.equals(timeFlag)) {
            return ctx.getString(R.string.sns_dynamic_time_two, timeValue);
        } else if (ClipsManager.TIME_FLAG_THREE.equals(timeFlag)) {
            return ctx.getString(R.string.sns_dynamic_time_three, timeValue);
        } else if (ClipsManager.TIME_FLAG_FOUR.equals(timeFlag)) {
            return ctx.getString(R.string.sns_dynamic_time_four, timeValue);
        } else if (ClipsManager.TIME_FLAG_FIVE.equals(timeFlag)) {
            return ctx.getString(R.string.sns_dynamic_time_five, timeValue);
        } else {
            return "";
        }
    }

    /**
     * A null EditText is ignored, and the hide request uses the view's window token.
     */
    public static void hideInput(EditText editText) {
        if (editText != null) {
            // 隐藏输入法
            InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Unlike hideInput, there is no null check, so editText must not be null.
     */
    public static void showInput(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * A hasLike value of exactly 1 means liked and gives the selected icon and highlight colour.
     * Any other value gives the normal icon and the release-time colour.
     */
    public static void clipsLikeOperation(TextView likeView, ClipsBean.ClipsDynamic clipsDynamic) {
        Resources resources = likeView.getContext().getResources();
        Drawable like;
        if (1 == clipsDynamic.hasLike) {
            like = resources.getDrawable(R.drawable.sns_praise_selected);
            likeView.setTextColor(resources.getColor(R.color.fragment_personal_task));
        } else {
            like = resources.getDrawable(R.drawable.sns_praise_normal);
            likeView.setTextColor(resources.getColor(R.color.clips_release_time));
        }

        // Bounds must be set by hand, because setCompoundDrawables, unlike its WithIntrinsicBounds
        // form, uses the drawable's current bounds as they are.
        like.setBounds(0, 0, like.getIntrinsicWidth(), like.getIntrinsicHeight());
        likeView.setCompoundDrawables(like, null, null, null);
        likeView.setText(clipsDynamic.likeNum);
    }

    /**
     * Opens the full-image screen at the tapped position, handing over the big URLs of every
     * picture in the list.
     */
    public static class ImageListener implements MulitImageLayout.OnImageClickListener {
        private Context mContext;
        private List<ClipsBean.ClipsPic> mList;

        public ImageListener(Context ctx, List<ClipsBean.ClipsPic> list) {
            mContext = ctx;
            mList = list;
        }

        /**
         * The URL list is rebuilt from the stored list reference on every click, so changes made
         * to that list after construction show up on the next tap.
         */
        private ArrayList<String> getImages() {
            ArrayList<String> imgList = new ArrayList<>();
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                imgList.add(mList.get(i).bigUrl);
            }
            return imgList;
        }

        @Override
        public void onClick(ImageView view, int index) {
            // The index is passed on unchanged, so the image layout's positions must match the
            // order of mList.
            ClipsImageActivity.launch(mContext, getImages(), index);
        }
    }
}
