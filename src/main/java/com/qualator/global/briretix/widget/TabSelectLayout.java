/*
 * Row of equally weighted tabs, built either as buttons or as single-line text views from an array
 * of names, with one tab highlighted. A tap goes through select(), which recolours the old and new
 * tab through change(), optionally slides a separate indicator view between them, and then tells
 * the listener. mCurrentIndex holds the shared selection and is saved and restored with the view.
 * setTabNames must be called before any tab exists.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualator.global.briretix.R;

import java.util.ArrayList;
import java.util.List;

public class TabSelectLayout extends LinearLayout {
	
	private static final String TAG = "TabSelectLayout";
	private OnSelectClickListener mClickListener;
	private View mSelectAnimationView;
	private int mCurrentIndex = 0;
	private String[] mTabNames;
	private int mColorSelected;
	private int mColorDefault;
	/**
	 * Text size in sp, applied only when tabs are built, so setTextSize has to come before
	 * setTabNames.
	 */
	private int mTextSize = 11;
	/**
	 * Filled only in text-view mode; resetTextBg uses it to move the highlighted background.
	 */
	private List<TextView> mListText;
	private static final String SUBBUTTON_TAG = "sub";

	public TabSelectLayout(Context context) {
		super(context);
		init();
	}
	
	public TabSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
	
	private void init(){
		this.setOrientation(HORIZONTAL);
		Resources res = getResources();
		mColorSelected = res.getColor(R.color.home_menu_text_enable);
		mColorDefault = res.getColor(R.color.activity_home_page_profile_car_limit_time);
	}
	
	private Button getSubButton(int index){
		Button subButton = new Button(getContext());
		subButton.setBackgroundDrawable(null);
		subButton.setText(mTabNames[index]);
		subButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		// The initial colour follows mCurrentIndex, which rebuilding does not reset, so a rebuilt
		// row keeps the earlier selection coloured.
		if(index == mCurrentIndex){
			subButton.setTextColor(mColorSelected);
		}else{
			subButton.setTextColor(mColorDefault);
		}
		// The child id equals the tab index, matching its position in the row.
		subButton.setId(index);
		subButton.setTag(SUBBUTTON_TAG);
		subButton.setOnClickListener(new SelectOnCLick(index));
		return subButton;
	}
	
	private TextView getSubText(int index){
		TextView subText = new TextView(getContext());
		subText.setText(mTabNames[index]);
		subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		if(index == mCurrentIndex){
			subText.setTextColor(mColorSelected);
		}else{
			subText.setTextColor(mColorDefault);
		}
		subText.setId(index);
		subText.setGravity(Gravity.CENTER);
		subText.setTag(SUBBUTTON_TAG);
		subText.setSingleLine();
		subText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// The highlighted background goes on tab 0 whatever the current index is; resetTextBg
		// moves it later.
		if(index == 0){
			subText.setBackgroundColor(this.getResources().getColor(R.color.anchor_room_tab_selected));
		}
		subText.setOnClickListener(new SelectOnCLick(index));
		return subText;
	}
	
	private LayoutParams getDefaultParams(){
		// Weight 1 on each child splits the row's width evenly among the tabs.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		params.weight = 1;
		return params;
	}
	
	public void setTextSize(int size){
		mTextSize = size;
	}
	
	public void setDefaultColor(int color){
		mColorDefault = color;
	}
	
	public void setSelectedColor(int color){
		mColorSelected = color;
	}
	
	private void change(int index){
		// The cast is chosen by the new child's type and applied to the old child too, which holds
		// because one build makes every child the same kind.
		View view = getChildAt(index);
		View oldView = getChildAt(mCurrentIndex);
		if(view!=null&&oldView!=null){
			if (view instanceof Button) {
				((Button)view).setTextColor(mColorSelected);
				if(mCurrentIndex != index){
					((Button)oldView).setTextColor(mColorDefault);
				}
			}else{
				((TextView)view).setTextColor(mColorSelected);
				if(mCurrentIndex != index){
					((TextView)oldView).setTextColor(mColorDefault);
				}
			}
		}
		// With an indicator view, the index is committed only when its slide animation starts, so
		// getCurrentIndex still returns the old index until then; without one, it changes at once.
		if(null!=mSelectAnimationView){
			TranslateAnimation animation = getSelectAnimation(index);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					mCurrentIndex = index;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			mSelectAnimationView.startAnimation(animation);
		}else{
			mCurrentIndex = index;
		}
	}
	
	public void select(int selectIndex){
		// Reselecting the current tab does nothing. The old index is captured first because
		// change() may overwrite mCurrentIndex synchronously.
		if(selectIndex!=mCurrentIndex){
			int old = mCurrentIndex;
			change(selectIndex);
			if(null!=mClickListener){
				mClickListener.onSelect(old, selectIndex,TabSelectLayout.this);
			}
		}
	
	}
	
	public static interface OnSelectClickListener{
		public void onSelect(int oldIndex,int newIndex,View view);
	}
	
	/**
	 * Each tab gets its own listener carrying its index, so the index is fixed when the row is
	 * built.
	 */
	private class SelectOnCLick implements OnClickListener {

		private int mIndex;
		
		public SelectOnCLick(int index) {
			mIndex = index;
		}
		
		@Override
		public void onClick(View v) {
			select(mIndex);
		}
		
	}
	
	public int getCurrentIndex() {
		return mCurrentIndex;
	}
	
	public void setTabNames(String[] names,boolean isbtn){
		mTabNames = names;
		refreshTab(isbtn);
	}
	
	private void refreshTab(boolean isbtn){
		// Every rebuild discards all children and creates new ones; mTabNames must be non-null
		// here.
		removeAllViews();
		
		
		
		if(isbtn){
			for (int i = 0,count = mTabNames.length; i < count; i++) {
				addView(getSubButton(i), getDefaultParams());
			}
		}else{
			mListText = new ArrayList<TextView>();
			for (int i = 0,count = mTabNames.length; i < count; i++) {
				TextView subText = getSubText(i);
				addView(subText, getDefaultParams());
				mListText.add(subText);
			}
		}
		
	}
	
	public void setOnSelectClickLisener(OnSelectClickListener listener){
		mClickListener = listener;
	}
	
	
	public void setSelectAnimationView(View animationImageView){
		mSelectAnimationView = animationImageView;
	}
	
	private TranslateAnimation getSelectAnimation(int index){
		// Offsets are the two children's left edges, so moving from a tab at x = 0 to one at x =
		// 120 slides the indicator 120 px over 300 ms and holds it there.
		View viewOld = getChildAt(mCurrentIndex);
		View viewNew = getChildAt(index);
		float oldLeft = viewOld == null ? 0 : viewOld.getLeft();
		float newLeft = viewNew == null ? 0 : viewNew.getLeft();
		TranslateAnimation animation = new TranslateAnimation(oldLeft,
				newLeft, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		return animation;
	}
	
	/**
	 * Same slide, but always from tab 0 and with no duration set, so the indicator jumps straight
	 * to the chosen tab.
	 */
	private TranslateAnimation getFirstSelectAnimation(int index){
		View viewOld = getChildAt(0);
		View viewNew = getChildAt(index);
		float oldLeft = viewOld == null ? 0 : viewOld.getLeft();
		float newLeft = viewNew == null ? 0 : viewNew.getLeft();
		TranslateAnimation animation = new TranslateAnimation(oldLeft,
				newLeft, 0, 0);
		animation.setFillAfter(true);
		return animation;
	}
	
	/**
	 * Sets the position without recolouring tabs or calling the listener; the animation is only
	 * attached to the indicator, not started here.
	 */
	public void invalidate(int index){
		if(null!=mSelectAnimationView){
			mSelectAnimationView.setAnimation(getFirstSelectAnimation(index));
		}
		mCurrentIndex = index;
	}
	
	public int getSubViewWidth(int index){
		View view = getChildAt(index);
		return view == null ? 0 : view.getWidth();
	}

	
	@Override
    protected void onRestoreInstanceState(Parcelable state) {

        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        // Restoring replays change() with the saved index, so tab colours and the indicator follow
        // it.
        change(ss.getItem());
    }
    @Override
    protected Parcelable onSaveInstanceState() {

        Parcelable parcelable = super.onSaveInstanceState();
        return new SavedState(parcelable, mCurrentIndex);
    }
    
    public static class SavedState extends View.BaseSavedState {

        private final int mItem;

        private SavedState(Parcel parcel) {
            super(parcel);
            mItem = parcel.readInt();
        }

        public SavedState(Parcelable superState, int item) {
            super(superState);
            mItem = item;
        }

        public int getItem() {
            return mItem;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mItem);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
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

    public void resetTextBg(int lastIndex,int curIndex){
    	// Only text-mode rows have a list, and both indices must lie within it.
    	if(null != mListText && mListText.size() > 0){
	    	mListText.get(lastIndex).setBackgroundColor(getResources().getColor(R.color.transparent));
	    	mListText.get(curIndex).setBackgroundColor(getResources().getColor(R.color.anchor_room_tab_selected));
    	}
    }
}
