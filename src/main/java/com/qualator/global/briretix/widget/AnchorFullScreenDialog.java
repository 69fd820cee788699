/*
 * Shows a full-screen dialog that temporarily borrows a chat input view from its parent so it can
 * be typed into above the soft keyboard. It also swaps between the keyboard and an emoji panel.
 * showFullScreenDialog builds the dialog and wires its listeners once, then shows it and moves the
 * view into the dialog's container. Dismissing the dialog puts the view back at its old index with
 * its old layout params. The dialog layout's size changes are read as keyboard show and hide
 * events. A hide that was not caused by switching to the emoji panel closes the dialog.
 * mIsFaceState and mIsFaceKeyBoardSwitchOperate are shared between the click handlers and the
 * resize listener.
 */
package com.qualator.global.briretix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.fragment.ChatFragment;
import com.qualator.global.briretix.ui.fragment.ChatPublicFragment;
import com.qualator.global.briretix.ui.manager.FaceViewManager;

public class AnchorFullScreenDialog {
    /**
     * True while mInsertedView sits in mContainer; it keeps insertedView and restoreView from
     * running twice in a row.
     */
    private boolean isInserted;
    private Context mContext;
    private ResizeRelativeLayout mContainer;
    public Dialog mDialog;
    private ViewGroup mInsertedViewPrarent;
    private View mInsertedView;
    private ViewGroup.LayoutParams mInsertedViewLp;
    /**
     * Index the view had in its original parent, or -1 when nothing is saved.
     */
    private int mInsertedViewIndex = -1;
    
    public EditText mEditText;
    private ChatFragment mChatFragment;
    
    /**
     * Dialog layout heights learned from the first resize events, with the keyboard shown and
     * hidden; 0 means not learned yet.
     */
    private int mContainerHeightKeyShow;
    private int mContainerHeightKeyHide;
    
    private Handler mHandler;
    
    private boolean mIsFlyScreen;
    private ResizeRelativeLayout mDialogLayout;
    
    private FaceViewManager mFaceManager;
    private boolean mIsFaceState = false;
    private ImageButton mFaceKeyboardSwitch;
    
    /**
     * Set when the emoji switch hides the keyboard, so the resize listener's hide branch skips
     * dismissing the dialog once and then clears the flag.
     */
    private boolean mIsFaceKeyBoardSwitchOperate = false;
    
    public static final String TAG = "AnchorFullScreenDialog";
    
    private View.OnClickListener faceKeyboardSwitchListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (mFaceManager == null) {
                return;
            }
            // In the emoji state, a tap goes back to the keyboard: the panel is hidden, the icon
            // shows the emoji picture again and the soft input is requested for mEditText.
            if (mIsFaceState) {
                mIsFaceState = false;
                mFaceManager.hideFaceLayout();
                mFaceKeyboardSwitch.setImageResource(R.drawable.selector_face);
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 0);
            } else {
                mIsFaceState = true;
                // The flag is raised before the keyboard is hidden because hiding it grows the
                // layout, and the resize listener would otherwise dismiss the dialog.
                mIsFaceKeyBoardSwitchOperate = true;
                Log.i(TAG, "isFaceKeyBoardSwitchOperate 设置");
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // The emoji panel is shown 100 ms after the keyboard is asked to hide, so that the
                // two do not share the screen while the window resizes.
                mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mFaceManager.showFaceLayout();
                    }
                }, 100);
                mFaceKeyboardSwitch.setImageResource(R.drawable.selector_keyboard);
            }
        }
    };
    
    private View.OnClickListener onEditTextClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Tapping the text field always leaves the emoji state and brings the keyboard back.
            mIsFaceState = false;
            mFaceManager.hideFaceLayout();
            mFaceKeyboardSwitch.setImageResource(R.drawable.selector_face);
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    };
    
    public AnchorFullScreenDialog(Context context) {
        this.mContext = context;
    }
    
    /**
     * Does nothing unless a view is set, the dialog container exists and the view is not already
     * inserted. It records the parent, index and layout params before detaching the view, because
     * a view can have only one parent.
     */
    private void insertedView() {
        if (isInserted || mInsertedView == null || mContainer == null) {
            return;
        }
        mInsertedViewPrarent = (ViewGroup) mInsertedView.getParent();
        mInsertedViewLp = mInsertedView.getLayoutParams();
        if (mInsertedViewPrarent != null) {
            mInsertedViewIndex = mInsertedViewPrarent.indexOfChild(mInsertedView);
            mInsertedViewPrarent.removeView(mInsertedView);
        }
        mContainer.addView(mInsertedView);
        isInserted = true;
        setInputFocus();
    }
    
    private void restoreView() {
        if (!isInserted || mInsertedView == null) {
            return;
        }
        ViewGroup vg = (ViewGroup) mInsertedView.getParent();
        if (vg != null) {
            vg.removeView(mInsertedView);
        }
        
        // The view is put back at its old position in the parent with its old params. With no saved
        // parent it stays detached.
        if (mInsertedViewPrarent != null && mInsertedViewLp != null) {
            // The index is clamped to the current child count, because the parent may have fewer
            // children by now and addView rejects an index past the end.
            int index = Math.min(mInsertedViewIndex, mInsertedViewPrarent.getChildCount());
            mInsertedViewPrarent.addView(mInsertedView, index, mInsertedViewLp);
        }
        // All saved state is cleared, so the next showFullScreenDialog must pass its view again.
        mInsertedViewIndex = -1;
        mInsertedView = null;
        mInsertedViewPrarent = null;
        mInsertedViewLp = null;
        isInserted = false;
    }
    
    private void setInputFocus() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
        }
    }
    
    public void dismissFullScreenDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    
    public boolean isFaceState() {
        return mIsFaceState;
    }
    
    /**
     * Applies to one showing only, since onDismiss resets the flag; call it before each
     * showFullScreenDialog that needs the fly screen.
     */
    public void setIsFlyScreen() {
        mIsFlyScreen = true;
    }
    
    /**
     * Called once, when the dialog is first created, because mDialogLayout and mContainer must
     * already be looked up.
     */
    public void setListener() {
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            
            @Override
            public void onShow(DialogInterface arg0) {
                if (mIsFlyScreen && mChatFragment != null && mChatFragment instanceof ChatPublicFragment) {
                    ((ChatPublicFragment) mChatFragment).mFlyScreenManager.showFlyScreen();
                }
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // Focusability is set again 100 ms after the dialog shows, once the window has
                // attached the inserted view.
                mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        setInputFocus();
                    }
                }, 100);
                
            }
        });
        
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface arg0) {
                // The borrowed view goes back to its parent first; then the keyboard, the emoji
                // panel and the switch icon are reset for the next showing.
                restoreView();
                if (mChatFragment != null) {
                    mChatFragment.hideInput();
                }
                if (mFaceManager != null) {
                    mFaceManager.hideFaceLayout();
                }
                if (mFaceKeyboardSwitch != null) {
                    mFaceKeyboardSwitch.setImageResource(R.drawable.selector_face);
                }
                mIsFlyScreen = false;
            }
        });
        
        mDialogLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            
            @Override
            public void onResizeRelative(int w, int h, int oldw, int oldh) {
                Log.i(TAG, "h=" + h + " oldh=" + oldh + " h - oldh=" + (h-oldh));
                // Calibration runs until both heights are known. Example: the first event is
                // h=800, oldh=0, so KeyShow becomes 800 and KeyHide stays 0. The next event is
                // h=1200, oldh=800, so KeyShow becomes min=800 and KeyHide becomes max=1200.
                if (mContainerHeightKeyShow == 0 || mContainerHeightKeyHide == 0) {
                    if (h==0 || oldh== 0) {
                        mContainerHeightKeyShow = Math.max(h, oldh);
                    } else {
                        mContainerHeightKeyShow = Math.min(h, oldh);
                        mContainerHeightKeyHide = Math.max(h, oldh);    
                    }
                }
                // A height equal to the learned keyboard-shown height, or any shrink, counts as
                // the keyboard showing. With the numbers above, h=800 after oldh=1200 (a change of
                // -400) takes this branch.
                if (h == mContainerHeightKeyShow || (oldh != 0 && (h - oldh) < 0)) {
                    Log.i(TAG, "keybroad show");
                    if (mChatFragment != null) {
                        mChatFragment.scrollToBottom();
                    }
                    setInputFocus();
                } else if (h == mContainerHeightKeyHide || (oldh != 0 && (h - oldh) > 0)) {
                    Log.i(TAG, "Keybroad hide");
                    if (mIsFaceKeyBoardSwitchOperate) {
                        mIsFaceKeyBoardSwitchOperate = false;
                        return;
                    }
                    dismissFullScreenDialog();
                }
            }
        });
        
        mContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mChatFragment != null) {
                    mChatFragment.closeInput();
                }
                dismissFullScreenDialog();
            }
        });
        
        // In the emoji state there is no keyboard whose hiding would close the dialog, so a tap on
        // the container dismisses it directly; otherwise the tap asks the fragment to close its
        // input.
        mContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mIsFaceState) {
                    dismissFullScreenDialog();
                    return;
                }
                if (mChatFragment != null) {
                    mChatFragment.closeInput();
                }
            }
        });
    }
    
    /**
     * Resets both emoji flags and rebinds the click listeners to the given field and switch on
     * every call. The dialog, its soft-input mode and the listeners are created only on the first
     * call.
     */
    public void showFullScreenDialog(View view, ChatFragment fragment, EditText editText, ImageButton faceKeyboardSwitch) {
        mIsFaceState = false;
        mIsFaceKeyBoardSwitchOperate = false;
        mInsertedView = view;
        mChatFragment = fragment;
        mEditText = editText;
        mEditText.setOnClickListener(onEditTextClickListener);
        mFaceKeyboardSwitch = faceKeyboardSwitch;
        mFaceKeyboardSwitch.setOnClickListener(faceKeyboardSwitchListener);
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.anchor_full_screen_dialog_style);
            mDialog.setContentView(R.layout.anchor_full_screen_dialog);
            // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what the
            // resize listener relies on; STATE_VISIBLE asks for the keyboard as the dialog
            // appears.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mDialogLayout = (ResizeRelativeLayout) mDialog.findViewById(R.id.dialog_layout);
            mContainer = (ResizeRelativeLayout) mDialog.findViewById(R.id.container);
            if (mFaceManager == null) {
                mFaceManager = new FaceViewManager(mContext, this);
            }
            setListener();
        }
        mDialog.show();
        // The view is moved in after show, into the container that is now displayed.
        insertedView();
    }
    
}
