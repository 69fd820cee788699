/*
 * An Android screen for editing a nickname and returning it as a result. The confirm button first
 * checks the length locally. It then records the name in mCheckName, shows a loading dialog and
 * starts CheckNickNameTask with mHandler and HANDLE_CHECK_NICKNAME. The handler's reply decides
 * whether that recorded name is returned with RESULT_OK or an error is shown.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.CheckNickNameTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.HomePageSettingManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class ModifyNickNameActivity extends BaseActivity {

    /**
     * A limit on plain Java char count, unlike the weighted count used for the brief.
     */
    private static final int MAX_LENGTH = 17;

    private static final int HANDLE_CHECK_NICKNAME = 1;

    /**
     * Holds the name that was submitted, so the reply returns that name even if the field is
     * edited while the check runs.
     */
    private String mCheckName;

    private BrireTixTitleBar mTitleBar;

    private EditText mEditText;

    private BaseHandler mHandler = new BaseHandler() {

        @Override
        public void handleMessage(Message msg) {

            // For this message the loading dialog is always dismissed first. A null obj means no
            // usable reply, errorCode 0 accepts the name, and any other code shows the reply's own
            // errorMessage.
            switch (msg.what) {

                case HANDLE_CHECK_NICKNAME:
                    dismissLoadingDialog();
                    if (msg.obj == null) {
                        Toast.makeText(ModifyNickNameActivity.this, R.string.http_error,
                                Toast.LENGTH_LONG).show();
                    } else {
                        BaseBean bean = (BaseBean) msg.obj;
                        if (bean.errorCode == 0) {
                            saveNickName(mCheckName);
                        } else {
                            Toast.makeText(ModifyNickNameActivity.this, bean.errorMessage,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Only the upper bound is checked, so 18 chars fails with a toast while an empty name passes
     * on to the remote check.
     */
    private boolean checkNameFormat(String name) {

        boolean isSuccess = false;

        if (name.length() > MAX_LENGTH) {
            Toast.makeText(this, R.string.home_page_setting_tips_nickname_length,
                    Toast.LENGTH_SHORT).show();
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    public static void launch(Activity activity, String text) {

        Intent intent = new Intent(activity, ModifyNickNameActivity.class);
        intent.putExtra("intent_data", text);
        activity.startActivityForResult(intent, HomePageSettingManager.ACTIVITY_RESULT_CODE_NICKNAME);
    }

    private void saveNickName(String nickName) {

        Intent data = new Intent();
        data.putExtra("intent_data", nickName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_modify_nick_name);
    }

    @Override
    protected void initialView() {

        mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
        mEditText = (EditText) findViewById(R.id.settings_modify_nick_name);
    }

    @Override
    protected void setListener() {

        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

            @Override
            public void onSettingBtn() {

                String nickName = mEditText.getText().toString();
                if (checkNameFormat(nickName)) {
                    // Set before the task starts because the handler reads it when the reply comes
                    // back.
                    mCheckName = nickName;
                    showLoadingDialog();
                    new CheckNickNameTask(mHandler, HANDLE_CHECK_NICKNAME).execute(nickName);
                }
            }

            @Override
            public void onBackBtn() {

                finish();
            }
        });
    }

    @Override
    protected void initialData() {

        mTitleBar.setSettingBtnBg(R.drawable.selecter_right_corner_confirm);

        Intent intent = getIntent();
        if (intent != null) {
            String nickName = intent.getStringExtra("intent_data");
            if (!TextUtils.isEmpty(nickName)) {
                mEditText.setText(nickName);
                int len = nickName.length();
                // Clamps the cursor to 17, so a longer incoming name puts the cursor at 17 even
                // though saving it would fail the length check.
                mEditText.setSelection(len < MAX_LENGTH ? len : MAX_LENGTH);
            }
        } else {
            // With no intent, the screen shows an error and closes at once.
            Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

}
