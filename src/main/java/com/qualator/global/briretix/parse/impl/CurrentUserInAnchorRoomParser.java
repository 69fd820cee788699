/*
 * Builds a CurrentUserInAnchorRoomBean: the session check runs, the error code and message are
 * read, and the user's in-room details are filled only when the code equals SUCCESS (0). Other
 * codes return just the error fields.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.CurrentUserInAnchorRoomBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class CurrentUserInAnchorRoomParser extends BrireTixMasterParser<CurrentUserInAnchorRoomBean> {
    @Override
    public CurrentUserInAnchorRoomBean parse(JSONObject jsonObject) throws Exception {
        CurrentUserInAnchorRoomBean currentUserInAnchorRoomBean = new CurrentUserInAnchorRoomBean();
        // Helper exceptions are not caught here and reach the caller.
        BrireTixParserManager.checkSession(jsonObject);
        BrireTixParserManager.parseErrorAndMessage(currentUserInAnchorRoomBean, jsonObject);
        if (currentUserInAnchorRoomBean.errorCode == STATE.SUCCESS) {
            BrireTixParserManager.parseCurrentUserInAnchorRoomInfo(currentUserInAnchorRoomBean, jsonObject);
        }
        return currentUserInAnchorRoomBean;
    }
}
