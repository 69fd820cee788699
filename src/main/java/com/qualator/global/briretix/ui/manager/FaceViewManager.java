/*
 * Drives the face picker inside the full-screen dialog. It finds the picker views in the dialog,
 * gives two face sets to a paging adapter, and keeps the dot indicator (pages within a set) and
 * the tab indicator (which set) in step with paging. A picked face goes into the dialog's EditText
 * as a text token carrying an image span. The delete face instead sends a simulated DEL key press.
 * initFaceManager runs from the constructor, so the dialog's views must already exist when the
 * manager is built. showFaceLayout and hideFaceLayout only toggle visibility.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.FacePagerAdapter;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.widget.AnchorFullScreenDialog;
import com.qualator.global.briretix.widget.GifImageSpan;
import com.qualator.global.briretix.widget.ViewPagerDotIndicator;
import com.qualator.global.briretix.widget.ViewPagerTabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceViewManager {
    /**
     * Size in dp given to the longer side of an inserted face image.
     */
    private static final int FACE_WIDTH = 25;
    /**
     * Maximum text length. A face whose token would take the EditText past this count is dropped
     * entirely, not cut short.
     */
    private static final int MAX_INPUT = 140;

    private AnchorFullScreenDialog mFullScreenDialog;
    private Context mContext;
    private FacePagerAdapter mFacePagerAdapter;
    private ViewGroup mFaceLayout;
    private ViewPager mViewPager;
    private ViewPagerDotIndicator mDotIndicator;
    private ViewPagerTabIndicator mTabIndicator;
    private AlphaAnimation mAlphaAnimation;
    private Instrumentation mInst;
    private Runnable mKeyDelRunnable;

    public FaceViewManager(Context ctx, AnchorFullScreenDialog dialog) {
        mContext = ctx;
        mFullScreenDialog = dialog;
        initFaceManager();
    }

    /**
     * The whole text is rebuilt with the token added at the end, wherever the cursor was, and the
     * cursor is then moved to the end. The span covers the entire token, so the token's characters
     * are drawn as one image.
     */
    private void inputFace(Drawable drawable, String faceText) {
        SpannableStringBuilder inputBuilder = SpannableStringBuilder.valueOf(mFullScreenDialog.mEditText.getText());
        SpannableString insertFaceString = new SpannableString(faceText);
        GifImageSpan imageSpan = new GifImageSpan(drawable);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the face from being
        // pulled into the image span.
        insertFaceString.setSpan(imageSpan, 0, faceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputBuilder.append(insertFaceString);

        mFullScreenDialog.mEditText.setText(inputBuilder);
        mFullScreenDialog.mEditText.setSelection(inputBuilder.length());
    }

    public void hideFaceLayout() {
        if (mFaceLayout.getVisibility() != View.GONE) {
            mFaceLayout.setVisibility(View.GONE);
        }
    }

    public void initFaceManager() {
        mFaceLayout = (ViewGroup) mFullScreenDialog.mDialog.findViewById(R.id.face_layout);
        mViewPager = (ViewPager) mFullScreenDialog.mDialog.findViewById(R.id.face_view_pager);
        mDotIndicator = (ViewPagerDotIndicator) mFullScreenDialog.mDialog.findViewById(R.id.face_pager_indicator);
        mTabIndicator = (ViewPagerTabIndicator) mFullScreenDialog.mDialog.findViewById(R.id.face_pager_tab_indicator);

        ArrayList<List<String>> list = new ArrayList<>();
        ArrayList<String> facePrefix = new ArrayList<>();
        ArrayList<Integer> icons = new ArrayList<>();

        // The three lists are parallel and must be appended in the same order. Entry i in each one
        // (name array, asset prefix, tab icon) describes the same face set.
        list.add(Arrays.asList(BrireTixConstant.FACE_BAIDU_BEAR_NAME_ARRAY));
        facePrefix.add("baidu_bear");
        icons.add(Integer.valueOf(R.drawable.icon_face_baidu_bear));

        list.add(Arrays.asList(BrireTixConstant.FACE_BO_NAME_ARRAY));
        facePrefix.add("bo");
        icons.add(Integer.valueOf(R.drawable.icon_face_bo));

        mFacePagerAdapter = new FacePagerAdapter(mContext, list, facePrefix);
        mViewPager.setAdapter(mFacePagerAdapter);

        // The picker starts on the first page of set 0, with one dot for each page of that set.
        mDotIndicator.initDot(mFacePagerAdapter.getSizeOfType(0), 0);
        mTabIndicator.initTab(list.size(), icons, 0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                int type = mFacePagerAdapter.getTypeIndex(i);
                int sizeOfType = mFacePagerAdapter.getSizeOfType(type);
                int offsetPagerNum = mFacePagerAdapter.getOffsetPagerNumOfType(type, i);

                if (offsetPagerNum == 0 || offsetPagerNum == sizeOfType - 1) {
                    mDotIndicator.initDot(mFacePagerAdapter.getSizeOfType(type), offsetPagerNum);
                    mTabIndicator.setSelectedPosition(type);
                } else {
                    mDotIndicator.setSelectedPosition(offsetPagerNum);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mTabIndicator.setOnTabItemClickListener(new ViewPagerTabIndicator.OnTabItemClickListener() {
            @Override
            public void OnTabItemClick(View view, int i) {
                // A tab click resets the dots to the chosen set's first page and sends the pager
                // to that set's first global page.
                mDotIndicator.initDot(mFacePagerAdapter.getSizeOfType(i), 0);
                int startIndexOfType = mFacePagerAdapter.getStartIndexOfType(i);
                mViewPager.setCurrentItem(startIndexOfType);
            }
        });

        mFacePagerAdapter.setOnFaceItemClickListener(new FacePagerAdapter.OnFaceItemClickListener() {
            @Override
            public void OnFaceItemClick(View view, String s) {
                ImageView faceImg = (ImageView) view.findViewById(R.id.image_face);
                String tag = (String) faceImg.getTag();
                // The delete face is recognised by the asset path stored as its image tag, not by
                // its position.
                if ("face/face_del.png".equals(tag)) {
                    // The Instrumentation and the runnable are created on first use and then
                    // reused for each later delete tap.
                    if (mInst == null) {
                        mInst = new Instrumentation();
                    }
                    if (mKeyDelRunnable == null) {
                        mKeyDelRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mInst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                            }
                        };
                    }

                    // sendKeyDownUpSync may not be called from the main thread, so each delete tap
                    // starts a new thread that injects one DEL key press into the focused window.
                    new Thread(mKeyDelRunnable).start();
                } else {
                    Drawable drawable = faceImg.getDrawable();
                    // A new drawable is made from the constant state, so setting its bounds below
                    // does not resize the image shown in the picker grid.
                    Drawable newDrawable = drawable.getConstantState().newDrawable();
                    int w = newDrawable.getIntrinsicWidth();
                    int h = newDrawable.getIntrinsicHeight();

                    // The longer side is scaled to FACE_WIDTH dp and the other side keeps the
                    // ratio, using integer division. A 60x40 image gives a height of 40*25/60 =
                    // 16, so bounds of 25x16 dp converted to px. A square image takes the else
                    // branch and gets 25x25.
                    if (w > h) {
                        int resizeH = h * FACE_WIDTH / w;
                        newDrawable.setBounds(0, 0, BrireTixUIs.dipToPx(FACE_WIDTH), BrireTixUIs.dipToPx(resizeH));
                    } else {
                        int resizeW = w * FACE_WIDTH / h;
                        newDrawable.setBounds(0, 0, BrireTixUIs.dipToPx(resizeW), BrireTixUIs.dipToPx(FACE_WIDTH));
                    }

                    int editCount = mFullScreenDialog.mEditText.getText().length();
                    // The token has the form "(name:tag)", built from the adapter's face name and
                    // the asset path. Its full length is what gets checked against MAX_INPUT.
                    String inputText = "(" + s + ":" + tag + ")";
                    if (editCount + inputText.length() <= MAX_INPUT) {
                        inputFace(newDrawable, inputText);
                    }
                }
            }
        });
    }

    /**
     * Fades the picker in from 10% to full opacity over 100 ms, and only when it is not already
     * visible. The animation object is built once and then reused.
     */
    public void showFaceLayout() {
        if (mFaceLayout.getVisibility() != View.VISIBLE) {
            if (mAlphaAnimation == null) {
                mAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                mAlphaAnimation.setDuration(100);
            }
            mFaceLayout.startAnimation(mAlphaAnimation);
            mFaceLayout.setVisibility(View.VISIBLE);
        }
    }
}
