/*
 * Decorates any ListAdapter. The wrapped adapter builds each row, and this class shows or hides
 * the row's expandable view by comparing its position with mOpenPosition, rebinding the toggle
 * button's listener on each bind. A click first collapses whatever row is open, then opens the
 * clicked row unless it was the one just closed, so a second click on a row only closes it. Height
 * changes animate the view's layout params. The open position survives a restore only if the host
 * list calls onSaveInstanceState and onRestoreInstanceState.
 */
package com.qualator.global.briretix.widget.unit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Rows slide their expandable view open or shut when the toggle button is clicked. At most one
 * row is open: opening another closes it.
 */
public abstract class AbstractSlideExpandableListAdapter extends WrapperListAdapterImpl {
    /**
     * Milliseconds, used for both opening and closing.
     */
    private static final int ANIMATION_DURATION = 330;

    /** Position of the open row, or -1. */
    private int mOpenPosition = -1;
    /** Expandable view of the open row while that row is bound, else null. */
    private View mOpenView;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    /**
     * Must return a view inside the given row, never null, because getView sets a click listener
     * on it.
     */
    public abstract View getExpandToggleButton(View parent);

    /**
     * Must return a view inside the given row, never null, because getView sets its visibility.
     */
    public abstract View getExpandableView(View parent);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the same view objects move between positions. Hence the open state
        // is reconciled below.
        View row = wrapped.getView(position, convertView, parent);
        final View target = getExpandableView(row);
        // A recycled row takes the open state of its new position.
        if (position == mOpenPosition) {
            mOpenView = target;
        } else if (target == mOpenView) {
            mOpenView = null;
        }
        // Binding sets visibility directly, without animation.
        target.setVisibility(position == mOpenPosition ? View.VISIBLE : View.GONE);
        getExpandToggleButton(row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 2 open, clicking row 2 gives open false, so it collapses and
                // nothing reopens. Clicking row 5 instead collapses row 2 and opens row 5.
                boolean open = position != mOpenPosition;
                collapseLastOpen();
                if (open) {
                    mOpenPosition = position;
                    mOpenView = target;
                    animate(target, true);
                }
            }
        });
        return row;
    }

    /**
     * Returns true only if some row was open. If that row has scrolled away (mOpenView null), only
     * the state is reset and nothing animates.
     */
    public boolean collapseLastOpen() {
        if (mOpenPosition == -1) {
            return false;
        }
        if (mOpenView != null) {
            animate(mOpenView, false);
        }
        mOpenPosition = -1;
        mOpenView = null;
        return true;
    }

    /**
     * Animates the height between 0 and the measured height. The view ends GONE when collapsed,
     * and at wrap_content height.
     */
    private static void animate(final View target, final boolean expand) {
        final ViewGroup.LayoutParams lp = target.getLayoutParams();
        int from = target.getHeight();
        int to = 0;
        if (expand) {
            // Measures at the parent's exact width with unbounded height to learn the full height
            // while the view is still hidden. The parent must already be laid out, or the width is
            // 0.
            target.measure(View.MeasureSpec.makeMeasureSpec(((View) target.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED);
            from = 0;
            to = target.getMeasuredHeight();
            // Height 0 is set before VISIBLE so the view does not flash at full size before the
            // first frame.
            lp.height = 0;
            target.setVisibility(View.VISIBLE);
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring WRAP_CONTENT lets an opened view follow later content changes. A
                // closed view is then hidden by GONE instead of by zero height.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                target.setVisibility(expand ? View.VISIBLE : View.GONE);
                target.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * This is not an override. The host must call it and keep the returned state.
     */
    public Parcelable onSaveInstanceState(Parcelable superState) {
        SavedState state = new SavedState(superState);
        state.openPosition = mOpenPosition;
        return state;
    }

    /**
     * The old views are gone, so mOpenView is cleared. The next getView for the restored position
     * re-links it.
     */
    public void onRestoreInstanceState(SavedState state) {
        mOpenPosition = state.openPosition;
        mOpenView = null;
    }

    public static class SavedState extends View.BaseSavedState {
        int openPosition = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            openPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(openPosition);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
