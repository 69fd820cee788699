/*
 * Screen where the user types feedback and sends it along with device details. Each edit goes
 * through a text watcher that weighs the text, with multibyte characters counted twice, and shows
 * the count. When the weight passes the limit, the watcher posts a shorter string to mHandler,
 * which writes it back and so triggers the check again. Sending starts from the title bar button
 * or any keyboard action and needs an available network and non-empty text. It then builds a bean
 * and runs a task whose callback clears the input on success.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.FeedBackTask;
import com.qualator.global.briretix.bean.FeedBackBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

/**
 * 意见反馈界面
 * <p/>
 */
@SuppressWarnings("deprecation")
public class FeedBackActivity extends BaseActivity {

    private static final String TAG = "FeedBackActivity";

    private static final int MSG_UPDATE_EDITTEXT_CONTENT = 0x00;
    /**
     * Limit on the weighted length from getContentLength, not on the character count; the
     * displayed count never goes above it.
     */
    private static final int MAX_LENGTH = 1000;
    private static final String PRODUCT_LIEN = "127";

    private BrireTixTitleBar mTitleBar;
    private EditText mContent;
    private TextView mWordsNum;

    public static void launch(Context context) {
        Intent feedBackIntent = new Intent(context, FeedBackActivity.class);
        context.startActivity(feedBackIntent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
        mContent = (EditText) findViewById(R.id.feed_back_content);
        mWordsNum = (TextView) findViewById(R.id.feed_back_words_num);
    }

    @Override
    protected void initialData() {

        // The title bar's setting button serves as the send button, and its back callback is left
        // empty here.
        mTitleBar.setSettingBtnBg(R.drawable.selecter_publish_send_btn);
        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

            @Override
            public void onSettingBtn() {
                sendFeedBackInfoAction();
            }

            @Override
            public void onBackBtn() {

            }
        });

        mContent.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                int len = s.length();
                if (len >= MAX_LENGTH) {
                    ;
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Runs after every edit, including the setText from mHandler, which is why trimming
            // repeats until the text fits.
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    String str = s.toString();
                    int len = getContentLength(str);
                    if (len > MAX_LENGTH) {
                        // 超出长度时截断，每次变更后会重新检查
                        String newStr = str.substring(0, str.length() <= MAX_LENGTH ? str
                                .length() - 1 : MAX_LENGTH);
                        // Choosing the cut: text longer than 1000 characters is cut to 1000.
                        // Shorter text that is still too heavy loses only its last character, so
                        // 600 Chinese characters (weight 1200) become 599, then 598, and so on
                        // down to 500 over successive passes. The replacement is applied later by
                        // mHandler, outside this callback.
                        Message msg = new Message();
                        msg.obj = newStr;
                        msg.what = MSG_UPDATE_EDITTEXT_CONTENT;
                        mHandler.sendMessage(msg);
                        // The counter shows the limit while trimming is still pending.
                        len = MAX_LENGTH;
                    }
                    mWordsNum.setText(getString(R.string.feed_back_content_num,
                            len));
                }
            }
        });

        mContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Every editor action, whatever its actionId, sends the feedback and is consumed.
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                sendFeedBackInfoAction();
                return true;
            }
        });

        mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down, the parent is told not to intercept touches so the field
                // can scroll its own text; the lock is released on ACTION_UP. Returning false
                // keeps the normal EditText touch handling.
                if (null != v.getParent()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;

            }
        });

    }

    /**
     * Weighs each character by encoding it alone with the platform default charset (UTF-8 on
     * Android): one byte counts 1 and more counts 2, so "ab中" gives 4. Returns 0 for null; if an
     * exception is thrown it is logged and the partial sum is returned.
     */
    private int getContentLength(String content) {
        int len = 0;
        if (null != content) {
            try {
                byte[] bytes = null;
                int strLen = content.length();
                String str = "";
                for (int i = 0; i < strLen; i++) {
                    str = content.substring(i, i + 1);
                    bytes = str.getBytes();
                    len += (bytes.length > 1 ? 2 : 1);
                }
            } catch (Exception e) {
                Console.error(TAG, e.getMessage());
            }
        }
        return len;
    }

    @Override
    protected void setListener() {

    }

    /**
     * When no network is available, the request is dropped without any message.
     */
    private void sendFeedBackInfoAction() {
        if (NetTypeUtils.isNetAvailable(this)) {
            sendFeedBackInfo();
        }
    }

    private void sendFeedBackInfo() {
        // Only emptiness is checked and the text is not trimmed, so whitespace-only feedback
        // passes.
        String content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            this.setToast(getString(R.string.feed_back_content_is_null));
            return;
        }
        showLoadingDialog(false);
        FeedBackBean bean = createBean();
        FeedBackTask task = new FeedBackTask(this, bean);
        // The loading dialog is dismissed for every status, but the input is cleared and the
        // success toast shown only for SUCCESS.
        task.setmCallBack(new FeedBackTask.FeedBackCallBack() {

            @Override
            public void onFinish(int status) {
                dismissLoadingDialog();
                if (status == FeedBackTask.FeedBackCallBack.SUCCESS) {
                    clearData();

                    Toast.makeText(FeedBackActivity.this,
                            getString(R.string.feed_back_success_tips),
                            Toast.LENGTH_LONG).show();

                }
            }
        });
        task.start();
        // The keyboard is hidden right after the task starts, not when it finishes.
        closeKeyboard();
    }

    private void clearData() {
        // Clearing also fires the text watcher, which resets the counter to 0.
        mContent.setText("");
    }

    /**
     * Bound to the thread that creates the activity, the main thread. It applies the trimmed text
     * and moves the cursor to its end.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_EDITTEXT_CONTENT:
                    if (null != msg.obj) {
                        String content = String.valueOf(msg.obj);
                        mContent.setText(content);
                        mContent.setSelection(content.length());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void closeKeyboard() {
        // peekDecorView does not create the decor view, so before one exists it returns null and
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Takes a snapshot of the current text together with device, app and network details from
     * shared tools and global constants.
     */
    private FeedBackBean createBean() {
        FeedBackBean bean = new FeedBackBean();
        bean.setProductLine(PRODUCT_LIEN);//产品线id
        bean.setDescription(mContent.getText().toString());//描述
        bean.setMobile_brand(BrireTixTools.getBrandName());//品牌
        bean.setMobile_model(BrireTixTools.getDeviceName());//型号
        bean.setMobile_os_name(BrireTixTools.getSystemName());//系统名称
        bean.setMobile_os_version(BrireTixTools.getSystemVersion());//系统版本
        bean.setMobile_app_name(BrireTixTools.getClientPkgName());//APP程序包名
        bean.setMobile_app_version(BrireTixConstant.Global.VERSION);//APP版本号
        bean.setMobile_net_type(BrireTixTools.getMobileNetType());//联网方式
        bean.setMobile_cuid(BrireTixConstant.Global.DEVICEID);//唯一标识Device ID CUID
        bean.setMobile_screen_size(BrireTixConstant.Global.MOBILE_RESOLUTION);//分辨率
        return bean;
    }
}
