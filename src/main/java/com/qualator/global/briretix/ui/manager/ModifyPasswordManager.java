/*
 * Turns a password-change response into a boolean and, on failure, shows a short toast chosen by
 * the error code.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;
import android.widget.Toast;

import com.garviria.pass.bean.BaiduPassBean;
import com.qualator.global.briretix.R;

public class ModifyPasswordManager {

    public static final int ERROR_OLD_PASSWORD_FAIL = 42;
    public static final int ERROR_NEW_PASSWORD_NO_MATCH = 46;

    /**
     * 成功返回true，失败返回false，并Toast提示
     * @param ac
     * @param bean
     * @return
     */
    public static boolean handleModifyPasswordByState(Context ac, BaiduPassBean bean){

        // Status 0 is success. Any other status returns false after a toast: codes 46 and 42 get
        // their own messages, and every other code gets the generic failure text.
        if(bean.status == 0){
            return true;
        }else{

            int messageId = R.string.modify_password_fail;
            if(ERROR_NEW_PASSWORD_NO_MATCH == bean.errorCode){
                messageId = R.string.modify_password_new_password_illegal;
            }else if(ERROR_OLD_PASSWORD_FAIL == bean.errorCode){
                messageId = R.string.modify_password_old_password_fail;
            }

            Toast.makeText(ac,messageId,Toast.LENGTH_SHORT).show();
        }
        return false;
    }

}
