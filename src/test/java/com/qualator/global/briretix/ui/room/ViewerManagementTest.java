/*
 * Runs both sides of a room in one process: it signs in as a viewer and opens room 1003, then
 * swaps the HTTP sign-in to the room's anchor and opens the same room again as its owner. Admin
 * and kick calls go out through the owner's activity. The test then waits until the viewer's
 * activity reflects each one. To check that the kick persists, it re-signs as the viewer and
 * builds a fresh activity by hand. Every step depends on which identity was installed last, so the
 * order of the sign-ins matters.
 */
package com.qualator.global.briretix.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.manager.ChaterFunctionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The anchor makes a viewer admin and kicks them out (ChaterFunctionManager, which UserListFragment would
 * call; nothing in the room hosts that list): the viewer's room announces both, closes on the kick, and
 * the kicked viewer cannot enter again.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerManagementTest extends InRoomTest {

    @Test
    public void adminAndKickReachTheViewer() throws Exception {
        // The viewer signs in first so that the first room activity is opened under the viewer's
        // identity; this userId is what the anchor acts on later.
        final UserInfoBean viewer = login("fb-kicked");
        final AnchorRoomActivity seat = room(1003);

        // The anchor (Citra) signs in and opens her own room.
        final long citra = seat.mRoom.anchor.userId;
        // The reply's bduss is installed in both the HTTP API and the preferences, so the requests
        // that follow go out as the anchor.
        final String bduss = new JSONObject(post("/test/login", "uid=" + citra)).getString("bduss");
        BrireTixHttpApi.init(String.valueOf(citra), bduss);
        BrireTixPreferences.getInstance().setBaseId(citra, bduss);
        // The same room is opened a second time, now under the anchor; isMe confirms this activity
        // sees the signed-in user as its owner.
        final AnchorRoomActivity own = room(1003);
        assertTrue(own.isMe());

        // The ChaterBean is built from the viewer's id and login name; the trailing 0 is passed as
        // is.
        final ChaterBean chater = new ChaterBean(viewer.userId, "fb-kicked", 0);
        // A one-element array lets the anonymous handler hand its result to the await lambda,
        // which can only read effectively final locals.
        final BaseBean[] admin = new BaseBean[1];
        ChaterFunctionManager.addOrDeleteAdmin(own, chater, new BaseHandler() {
            @Override
            public void handle(int what, Object result) {
                admin[0] = (BaseBean) result;
            }
        });
        // Waits for both the anchor's reply and the viewer's activity marking that id as admin, so
        // neither side can race ahead of the other.
        await(() -> admin[0] != null && seat.isAdmin(viewer.userId));
        await(() -> chat(seat).contains("fb-kicked: is now an admin"));

        // No handler is passed; the kick is checked only by its effect on the viewer's activity
        // and toast.
        ChaterFunctionManager.tickOutChater(own, chater);
        await(() -> seat.isFinishing() && "You were removed from the room".equals(ShadowToast.getTextOfLatestToast()));

        // The process was switched to the anchor, so the viewer must sign in again before
        // re-entering.
        login("fb-kicked");
        // Only roomId is set; the bean is handed over under the extra key intent_data.
        final AnchorBean anchor = new AnchorBean();
        anchor.roomId = 1003;
        // Clears the kick's toast, so the final assertion can only pass on a toast raised by the
        // new activity.
        ShadowToast.reset();
        final AnchorRoomActivity again = Robolectric.buildActivity(AnchorRoomActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AnchorRoomActivity.class).putExtra("intent_data", anchor)).setup().get();
        // The fresh activity is expected to close itself on entry, without any new kick.
        await(again::isFinishing);
        assertEquals("You were removed from the room", ShadowToast.getTextOfLatestToast());
    }
}
