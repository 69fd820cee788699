/*
 * Base for the app's activities. onCreate fixes the setup order through four abstract hooks:
 * layout, then views, then listeners, then data. Subclasses must find their views in initialView
 * before setListener or initialData use them. The class also provides a reused toast, BatSDK pause
 * and resume calls, and one shared loading dialog that is created lazily, reused and hidden in
 * onStop; on request, cancelling that dialog finishes the activity.
 */
package com.qualator.global.briretix.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.baidu.batsdk.BatSDK;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.share.BrireTixPreferences;

public abstract class BaseActivity extends FragmentActivity {   

    /**
     * Result codes; AboutActivity compares CheckVersionBean.errorCode against SUCCESS.
     */
    public static final int SUCCESS = 0;
    
    public static final int FAIL = 1;
    
    public static final int MSG_START_LOADING = 0;
    
    public static final int MSG_SUCCESS = 1;
    
    public static final int MSG_FAIL = 2;
    
    
    public ProgressDialog mProgressDialog;
    private Toast mToast;
    
    /**
     * Attached only when a show call passes finishOnCancel true, so cancelling the dialog closes
     * the whole activity.
     */
    private DialogInterface.OnCancelListener mListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
        }
        
    };
    
    /** 消除加载框 */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog has been created yet or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** 初始化数据 */
    protected abstract void initialData();

    /** 初始化控件 */
    protected abstract void initialView();

    /** 固定方法 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so any language change it makes is in place when views
        // are inflated.
        BrireTixPreferences.getInstance().changeLanguage(null);
        setContentView();
        // Views are found before listeners are attached and data is loaded, which the subclasses
        // rely on.
        initialView();
        setListener();
        initialData();
    }

    @Override
    protected void onPause() {
        BatSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        BatSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Hiding the dialog here keeps it from staying up after the activity stops; the dialog
        // object is kept for the next show call.
        dismissLoadingDialog();
        super.onStop();
    }

    /** 设置布局文件 */
    protected abstract void setContentView();

    /** 设置监听器 */
    protected abstract void setListener();
    
    /** Toast信息 */
    public void setToast(String text) {
        // One Toast is created and reused, so a new text replaces the one on screen instead of
        // queueing another toast.
        if(mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_LONG); 
        }
        mToast.setText(text);
        mToast.show();
    }
    
    /** 显示加载框 */
    public void showLoadingDialog() {
        // Cancelling this dialog leaves the activity open.
        this.showLoadingDialog(false);
    }
    
    /** 显示加载框 */
    public void showLoadingDialog(boolean finishOnCancel) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            if (mProgressDialog == null) {
                // Indeterminate and cancelable; the message is set again below so a reused dialog
                // also shows the loading text.
                mProgressDialog = ProgressDialog.show(this, "", getString(R.string.tips_loading), true, true);
            } else if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            mProgressDialog.setMessage(getString(R.string.tips_loading));
            if(finishOnCancel) {
                // The cancel listener is set on every call, so an earlier finishOnCancel true does
                // not carry over to a later call with false.
                mProgressDialog.setOnCancelListener(mListener);
            } else {
                mProgressDialog.setOnCancelListener(null);
            }
        }
    }

    /** 显示加载框 */
    public void showLoadingDialog(boolean finishOnCancel, String string) {
        // Same flow as the one-argument form, but with a caller-supplied message.
        if (!isFinishing()) {
            if (mProgressDialog == null) {
                // The message is set when the dialog is first created and again below, so a reused
                // dialog shows the given text.
                mProgressDialog = ProgressDialog.show(this, "", string, true, true);
            } else if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            mProgressDialog.setMessage(string);
            if(finishOnCancel) {
                mProgressDialog.setOnCancelListener(mListener);
            } else {
                mProgressDialog.setOnCancelListener(null);
            }
        }
    }
}
