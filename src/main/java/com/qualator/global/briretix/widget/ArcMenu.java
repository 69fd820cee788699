/*
 * Lays out a corner button plus a quarter-circle of text items, and animates those items in and
 * out along that arc. The last child is the center button, placed in the configured corner; every
 * earlier child is an item placed at distance mRadius from that corner and kept hidden until
 * toggleMenu runs. toggleMenu starts each item's fly-and-spin animation and then flips mStatus,
 * and the animation end callbacks read that flipped status to decide whether items become GONE.
 * Item labels come from a string array resource indexed by child position, and item clicks report
 * through OnMenuItemClickListener.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.qualator.global.briretix.R;

public class ArcMenu extends ViewGroup implements View.OnClickListener {

    private static final String TAG = "ArcMenu";

    /**
     * Corner the arc grows from; it stays RIGHT_BOTTOM when the position attribute holds a value
     * outside 0..3.
     */
    private Position mPosition = Position.RIGHT_BOTTOM;
    private String[] mArcMenuArray;
    /**
     * Arc radius in pixels: 100dp converted in the constructor, then replaced by the arc1Radius
     * attribute when that is set.
     */
    private int mRadius;

    private enum Position {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }

    private enum Status {
        OPEN,
        CLOSED
    }

    private OnMenuItemClickListener mListener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, int pos);
    }

    /**
     * The animation end callbacks read this after toggleMenu has already flipped it, so there it
     * means the state being animated toward.
     */
    private Status mStatus = Status.CLOSED;

    /**
     * Integer values of the arc0Position attribute, mapped to Position in the constructor.
     */
    private static final int LEFT_TOP = 0;
    private static final int LEFT_BOTTOM = 1;
    private static final int RIGHT_TOP = 2;
    private static final int RIGHT_BOTTOM = 3;

    private static final int DEFAULT_DURATION = 200;
    private int mDuration = DEFAULT_DURATION;
    /**
     * Extra pixel inset for items, applied only on axes measured from the right or bottom edge.
     */
    private int mOffset;

    private View mCenterButton;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Default radius of 100dp in pixels; for example, a display density of 3 gives 300.
        mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
        // toggleMenu indexes this array by child position, so it needs at least one entry per item
        // child.
        mArcMenuArray = context.getResources().getStringArray(R.array.arc_menu_gift_package);

        // get attrs: 0 position, 1 radius, 2 offset, 3 duration
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcMenu, defStyle, 0);
        mRadius = (int) ta.getDimension(R.styleable.ArcMenu_arc1Radius, mRadius);
        mOffset = (int) ta.getDimension(R.styleable.ArcMenu_arc2Offset, 0);

        mDuration = ta.getInt(R.styleable.ArcMenu_arc3Duration, DEFAULT_DURATION);

        int pos = ta.getInt(R.styleable.ArcMenu_arc0Position, RIGHT_BOTTOM);
        switch (pos) {
            case LEFT_TOP:
                mPosition = Position.LEFT_TOP;
                break;
            case LEFT_BOTTOM:
                mPosition = Position.LEFT_BOTTOM;
                break;
            case RIGHT_TOP:
                mPosition = Position.RIGHT_TOP;
                break;
            case RIGHT_BOTTOM:
                mPosition = Position.RIGHT_BOTTOM;
                break;
        }
        ta.recycle();
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are computed only when the bounds change; toggleMenu moves items with view
        // animations and does not lay them out again.
        if (changed) {
            layoutMainButton();
            layoutItemButton();
        }
    }

    private void layoutMainButton() {
        // The last child is always treated as the center button, so it must come after the items.
        mCenterButton = getChildAt(getChildCount() - 1);
        int l = 0;
        int t = 0;

        // The cast holds for children inflated from XML because generateLayoutParams gives them
        // MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) mCenterButton.getLayoutParams();

        int width = mCenterButton.getMeasuredWidth();
        int height = mCenterButton.getMeasuredHeight();

        switch (mPosition) {
            case LEFT_TOP:
                l = 0;
                t = 0;
                break;
            case LEFT_BOTTOM:
                l = 0;
                // Both vertical margins are subtracted from the bottom edge, so a bottom button
                // sits topMargin plus bottomMargin above it.
                t = getMeasuredHeight() - height - lp.bottomMargin - lp.topMargin;
                break;
            case RIGHT_TOP:
                l = getMeasuredWidth() - width - lp.rightMargin - lp.leftMargin;
                t = 0;
                break;
            case RIGHT_BOTTOM:
                l = getMeasuredWidth() - width - lp.rightMargin - lp.leftMargin;
                t = getMeasuredHeight() - height - lp.bottomMargin - lp.topMargin;
                break;
        }

        mCenterButton.layout(l, t, l + width, t + height);
    }

    /**
     * set child button layout position
     */
    private void layoutItemButton() {
        int childCount = getChildCount();
        // Skips the last child, which is the center button; each item starts GONE so the menu
        // begins closed.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            child.setVisibility(GONE);

            // The angle step is a quarter turn split into childCount-2 gaps. With 3 items plus the
            // button (4 children) and a radius of 300px: i=0 gives (300,0), i=1 gives (212,212),
            // and i=2 gives (0,300).
            int vl = (int) (mRadius * Math.cos(Math.PI / 2 / (childCount - 2) * i));
            int vt = (int) (mRadius * Math.sin(Math.PI / 2 / (childCount - 2) * i));

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Right corners mirror x from the right edge and bottom corners mirror y from the
            // bottom edge; mOffset shifts only those mirrored axes.
            if (mPosition == Position.RIGHT_BOTTOM || mPosition == Position.RIGHT_TOP) {
                vl = getMeasuredWidth() - width - vl - mOffset;
            }
            if (mPosition == Position.LEFT_BOTTOM || mPosition == Position.RIGHT_BOTTOM) {
                vt = getMeasuredHeight() - height - vt - mOffset;
            }

            child.layout(vl, vt, vl + width, vt + height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each child with the parent's own specs, then lets the superclass record this
        // view's size from those specs.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the menu is open, any touch reaching the menu itself closes it, and normal touch
        // handling still runs afterwards.
        if (isOpened()) {
            toggleMenu();
        }
        return super.onTouchEvent(event);
    }

    public void onClick(View v) {
    }

    /**
     * set menu status
     */
    private void changeMenuStatus() {
        mStatus = (mStatus == Status.CLOSED ? Status.OPEN : Status.CLOSED);
    }

    /**
     * the arc menu is opened or not
     *
     * @return status of the menu is open or not
     */
    public boolean isOpened() {
        return mStatus == Status.OPEN;
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ArcMenu setDuration(int duration) {
        // Takes effect on the next toggleMenu call; returns this so calls can be chained.
        mDuration = duration;
        return this;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public void toggleMenu() {
        // add animation for every child button
        int count = getChildCount();
        for (int i = 0; i < count - 1; i++) {
            // Every item must be a TextView, since both the cast and setText rely on it.
            final TextView child = (TextView) getChildAt(i);
            // Items become visible for closing too, so the closing animation can be seen;
            // onAnimationEnd hides them again.
            child.setVisibility(VISIBLE);
            child.setText(mArcMenuArray[i]);

            int vl = (int) (mRadius * Math.cos(Math.PI / 2 / (count - 2) * i));
            int vt = (int) (mRadius * Math.sin(Math.PI / 2 / (count - 2) * i));

            // The flags point back toward the corner: +1 toward right or bottom, -1 toward left or
            // top. For RIGHT_BOTTOM, an item laid out at W-w-vl-offset and shifted by +vl lands at
            // the corner.
            int xFlag = 1;
            int yFlag = 1;
            if (mPosition == Position.LEFT_TOP || mPosition == Position.LEFT_BOTTOM) {
                xFlag = -1;
            }
            if (mPosition == Position.LEFT_TOP || mPosition == Position.RIGHT_TOP) {
                yFlag = -1;
            }

            AnimationSet animSet = new AnimationSet(true);
            Animation translateAnim = null;

            if (mStatus == Status.CLOSED) { // open
                // Opening starts each item at the corner and ends it at its arc spot, while
                // closing runs the reverse; fillAfter keeps the end offset.
                translateAnim = new TranslateAnimation(vl * xFlag, 0, vt * yFlag, 0);
                child.setClickable(false);
                child.setFocusable(false);
            } else { // close
                translateAnim = new TranslateAnimation(0, vl * xFlag, 0, vt * yFlag);
                child.setClickable(true);
                child.setFocusable(true);
            }

            translateAnim.setDuration(mDuration);
            translateAnim.setFillAfter(true);
            // Staggers items by whole milliseconds: with 4 children, i=2 starts 2*100/4 = 50 ms
            // late.
            translateAnim.setStartOffset(i * 100 / count);
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // By this point mStatus has already flipped, so CLOSED here means the menu was
                    // closing and the item is taken out of view.
                    if (mStatus == Status.CLOSED) {
                        child.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Two full turns about the item's own center, running in the same set as the
            // translation.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 720,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(mDuration);

            animSet.addAnimation(rotateAnimation);
            animSet.addAnimation(translateAnim);
            child.startAnimation(animSet);

            final int pos = i;
            // The listener captures pos so it reports this item's index; it is replaced on every
            // toggle.
            child.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A click reports the index and closes the menu only when a listener is set.
                    if (mListener != null) {
                        mListener.onMenuItemClick(v, pos);
                        toggleMenu();
                    }
                }
            });
        }

        // Flipped after all animations have started; their end callbacks run later and see the new
        // value.
        changeMenuStatus();
    }

    private void rotateMainButton(View view, float start, float end, int duration) {
        // Rotates about the view's center from start to end degrees and holds the end angle.
        RotateAnimation anim = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

}
