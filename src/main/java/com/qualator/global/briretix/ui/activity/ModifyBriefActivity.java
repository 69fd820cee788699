/*
 * An Android screen for editing a free-text brief and handing it back to the screen that opened
 * it. launch starts it for a result with the current text under the "intent_data" extra, and
 * initialData copies that text into the edit field. A text watcher keeps a weighted length capped
 * at MAX_LENGTH, and it posts any trimmed text through mHandler. The confirm button or any editor
 * action returns the edited text with RESULT_OK. setListener and initialData use views found in
 * initialView, so they must run after it.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.manager.HomePageSettingManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class ModifyBriefActivity extends BaseActivity {

    private BrireTixTitleBar mTitleBar;

    private TextView mWordsNum;

    private EditText mEditText;

    /**
     * Cap on the weighted length from getContentLength; initialData also uses it to clamp the
     * cursor by plain char count.
     */
    private static final int MAX_LENGTH = 1000;

    private static final int MSG_UPDATE_EDITTEXT_CONTENT = 0;

    /**
     * Trimmed text arrives here as a queued message instead of being set inside afterTextChanged.
     * This defers the setText until the current text-change callback has returned.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_UPDATE_EDITTEXT_CONTENT:

                    if (null != msg.obj) {

                        String brief = String.valueOf(msg.obj);
                        mEditText.setText(brief);
                        // Puts the cursor at the end of the trimmed text, since setText would
                        // otherwise leave it at the start.
                        mEditText.setSelection(brief.length());
                    }
                    break;
                default:
                    break;
            }
        }

    };

    // Multi-byte characters count as two
    private int getContentLength(String text) {

        // Each char counts 1 if it encodes to one byte in the default charset and 2 otherwise, so
        // with UTF-8 "ab中" counts 1+1+2=4. A null text counts 0, and an exception returns whatever
        // was counted so far.
        int length = 0;
        if (text == null) {
            return length;
        }

        try {

            int len = text.length();
            for (int i = 0; i < len; i++) {

                String tem = text.substring(i, i + 1);
                byte[] b = tem.getBytes();
                if (b.length > 1) {
                    length += 2;
                } else {
                    length += 1;
                }
            }
        } catch (Exception e) {
        }

        return length;
    }

    /**
     * The request code comes from HomePageSettingManager, so the caller tells this result apart in
     * onActivityResult.
     */
    public static void launch(Activity activity, String content) {

        Intent intent = new Intent(activity, ModifyBriefActivity.class);
        intent.putExtra("intent_data", content);
        activity.startActivityForResult(intent, HomePageSettingManager.ACTIVITY_RESULT_CODE_BRIEF);
    }

    /**
     * Returns the field's current text under the same extra key that launch used, then closes the
     * screen.
     */
    private void saveUserBrief() {

        Intent data = new Intent();
        data.putExtra("intent_data", mEditText.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_modify_brief);
    }

    @Override
    protected void initialView() {

        mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
        mEditText = (EditText) findViewById(R.id.settings_modify_brief);
        mWordsNum = (TextView) findViewById(R.id.modify_brief_words_num);

    }

    @Override
    protected void setListener() {

        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

            @Override
            public void onSettingBtn() {

                saveUserBrief();
            }

            @Override
            public void onBackBtn() {

                finish();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (!TextUtils.isEmpty(s)) {

                    if (s.length() >= MAX_LENGTH) {

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {

                    String content = s.toString();
                    int len = getContentLength(content);

                    if (len > MAX_LENGTH) {
                        // When the char count is within 1000 but the weighted count is over it,
                        // only the last char is dropped. For example, 600 double-weight chars
                        // (1200) become 599, and the setText fires this watcher again, one char
                        // per pass, until 500 remain. For 1200 single-byte chars, the text is cut
                        // to 1000 at once.
                        String text = content.substring(0,
                                (content.length() <= MAX_LENGTH ? content.length() - 1
                                        : MAX_LENGTH));

                        Message msg = new Message();
                        msg.obj = text;
                        msg.what = MSG_UPDATE_EDITTEXT_CONTENT;
                        mHandler.sendMessage(msg);
                        // The counter already shows the cap while the trimmed text is still
                        // waiting in the queue.
                        len = MAX_LENGTH;
                    }

                    mWordsNum.setText(getString(R.string.feed_back_content_num, len));
                }
            }
        });

        // Every editor action saves, whatever its actionId, and returning true marks the action as
        // handled.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                saveUserBrief();
                return true;
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The parent is stopped from intercepting for the whole gesture so the field can
                // scroll its own text inside a scrolling container. Interception is allowed again
                // on ACTION_UP, and returning false lets the EditText still handle the touch.
                if (v.getParent() != null) {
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

    @Override
    protected void initialData() {

        mTitleBar.setSettingBtnBg(R.drawable.selecter_right_corner_confirm);

        Intent intent = getIntent();
        if (intent != null) {
            // An empty or missing brief leaves the field blank.
            String brief = intent.getStringExtra("intent_data");
            if (!TextUtils.isEmpty(brief)) {
                // This setText also runs the watcher, so an over-long incoming brief is trimmed by
                // the posted message afterwards.
                mEditText.setText(brief);
                int len = brief.length();
                // The cursor goes to min(length, 1000), so a 1200-char brief puts it at 1000
                // before the trim arrives.
                mEditText.setSelection(len < MAX_LENGTH ? len : MAX_LENGTH);
            }
        } else {
            // With no intent, the screen shows an error and closes at once.
            Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
