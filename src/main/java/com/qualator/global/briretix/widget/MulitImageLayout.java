/*
 * Lays out a list of clip pictures as a grid of square SimpleDraweeViews. setUrlList stores the
 * list, and show rebuilds all children from it. One picture fills the full width with its big
 * image. Two or four pictures use two columns, and any other count uses three, each cell loading
 * its small image. Cell sizes come from mWidth, which is static and so shared by every instance.
 * setCommImageLayout sets it, and onSizeChanged only ever raises it. A tap on a cell reports the
 * view and its index to the listener.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ClipsBean.ClipsPic;
import com.qualator.global.briretix.imageloader.ImageLoader;

import java.util.List;

/**
 * 多张图片的网格显示
 * 
 */
public class MulitImageLayout extends GridLayout {

    private static final String TAG = "MulitImageLayout";

    /**
     * 图片间隔距离
     */
    private int mImageSpace1;

    /**
     * 图片间隔距离
     */
    private int mImageSpace2;

    private static final int STYLE_COUNT_ONE = 1;
    private static final int STYLE_COUNT_TWO = 2;
    private static final int STYLE_COUNT_THREE = 3;

    private static final int COLUMN_COUNT_2 = 2;
    private static final int COLUMN_COUNT_3 = 3;

    /**
     * Static, so one value is shared by all instances. isMeasure treats zero as not yet measured.
     */
    private static int mWidth = 0;

    private List<ClipsPic> mUrlList;

    private OnImageClickListener mListener;

    public MulitImageLayout(Context context) {
        super(context);
        init();
    }

    public MulitImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void fillLayout(int columnCount) {
        int space;
        // Three columns use mImageSpace1 as the gap; two columns use mImageSpace2.
        if (COLUMN_COUNT_3 == columnCount) {
            space = mImageSpace1;
        } else {
            space = mImageSpace2;
        }

        int count = mUrlList.size();
        for (int i=0; i < count; i++) {
            final SimpleDraweeView imageView = getSubImageView(i);
            int marginTop = 0;
            int marginLeft = 0;
            // Margins make gaps only between cells. Index 0 has none, the first cell of each later
            // row gets only a top margin, the rest of the first row only a left margin, and every
            // other cell both. With three columns, index 3 gets top only and index 4 gets both.
            if (i == 0) {
                marginTop = 0;
                marginLeft = 0;
            } else if (i % columnCount == 0) {
                marginTop = space;
                marginLeft = 0;
            } else if (i <= columnCount) {
                marginTop = 0;
                marginLeft = space;
            } else {
                marginTop = space;
                marginLeft = space;
            }

            int defaultRes;
            if (COLUMN_COUNT_3 == columnCount ) {
                defaultRes = R.drawable.clips_image_default_three;
            } else {
                defaultRes = R.drawable.clips_image_default_two;
            }

            // Each picture gets a new view built by getSubImageView; any views from earlier calls
            // are removed by layoutImage first.
            imageView.setLayoutParams(getLayoutParams(columnCount, marginLeft, marginTop));
            ClipsPic clipsPic = mUrlList.get(i);
            loadImage(clipsPic.smallUrl, imageView, defaultRes);
            addView(imageView);
        }
    }

    /**
     * Cells are square. For example, a width of 600 with mImageSpace2 of 10 in two columns gives
     * (600 - 20) / 2 = 290.
     */
    private LayoutParams getLayoutParams(int columnCount, int marginLeft, int marginTop) {
        int width = mWidth;
        int size;
        if (COLUMN_COUNT_2 == columnCount) {
            // Two columns subtract two gaps and three columns subtract three, from the shared
            // width.
            size = (width - 2 * mImageSpace2) / 2;
        } else {
            size = (width - 3 * mImageSpace1) / 3;
        }
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        params.topMargin = marginTop;
        params.leftMargin = marginLeft;
        return params;
    }

    private int getLayoutWidth() {
        if (mWidth == 0) {
            mWidth = (int) getContext().getResources().getDimension(R.dimen.mulit_image_width);
        }
        return mWidth;
    }

    private int getStyleType() {
        int size = mUrlList.size();
        int type;
        if (1 == size) {
            type = STYLE_COUNT_ONE;
        } else if (2 == size || 4 == size) {
            type = STYLE_COUNT_TWO;
        } else {
            type = STYLE_COUNT_THREE;
        }
        return type;
    }

    private SimpleDraweeView getSubImageView(final int index) {
        final SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        imageView.setBackgroundResource(R.color.white);
        imageView.setBackgroundColor(getResources().getColor(R.color.clips_image_default));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(imageView, index);
                }
            }
        });
        return imageView;
    }

    private void init() {
        Resources res = getContext().getResources();
        mImageSpace1 = (int) res.getDimension(R.dimen.mulit_image_space_1);
        mImageSpace2 = (int) res.getDimension(R.dimen.mulit_image_space_2);
        setOrientation(HORIZONTAL);
    }

    /**
     * A single picture becomes one square as wide as mWidth and loads the big URL instead of the
     * small one.
     */
    private void layoutFirstStyle() {
        int size = mWidth;
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        final SimpleDraweeView imageView = getSubImageView(0);
        imageView.setLayoutParams(params);
        ClipsPic clipsPic = mUrlList.get(0);
        loadImage(clipsPic.bigUrl, imageView, R.drawable.clips_image_default_two);
        addView(imageView);
    }

    private void layoutImage() {
        // Clears the previous children so repeated show calls do not stack views.
        removeAllViews();
        switch (getStyleType()) {
            case STYLE_COUNT_ONE:
                layoutFirstStyle();
                break;
            case STYLE_COUNT_TWO:
                layoutSecondStyle();
                break;
            case STYLE_COUNT_THREE:
                layoutThirdStyle();
                break;
        }
    }

    private void layoutSecondStyle() {
        setColumnCount(COLUMN_COUNT_2);
        fillLayout(COLUMN_COUNT_2);
    }

    private void layoutThirdStyle() {
        setColumnCount(COLUMN_COUNT_3);
        fillLayout(COLUMN_COUNT_3);
    }

    private void loadImage(String url, SimpleDraweeView view, int defaultRes){
        ImageLoader.loadImage(view, url, defaultRes);
    }

    /**
     * 设置图片的宽度
     * 
     * @param width
     */
    public static void setCommImageLayout(int width) {
        mWidth = width;
    }

    public boolean isMeasure() {
        return mWidth != 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // mWidth only grows here. A smaller instance never shrinks the shared width that other
        // instances use.
        if (mWidth < w) {
            mWidth = w;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.mListener = listener;
    }

    public void setUrlList(List<ClipsPic> list) {
        mUrlList = list;
    }

    public void show() {
        // A null or empty list returns at once and leaves existing children as they are.
        if (mUrlList == null || mUrlList.size() == 0) {
            return;
        }
        layoutImage();
    }

    public static interface OnImageClickListener {
        public abstract void onClick(ImageView view, int index);
    }
}
