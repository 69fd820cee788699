/*
 * Tests the room's top bar against the server. me asks the server for the user's state in a room,
 * using the user's bduss, so each tap is checked on both the room and the server. The first test
 * follows the anchor, sets the live reminder, reports the anchor for advertising and leaves the
 * room; each step waits for its toast. The second test follows the anchor directly first; the
 * button tap then gets the already-following answer and still leaves the anchor marked as
 * followed.
 */
package com.qualator.global.briretix.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.CurrentUserInAnchorRoomBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The room's top bar: follow the anchor, the live reminder, report the anchor, leave. */
@RunWith(RobolectricTestRunner.class)
public class TopBarTest extends InRoomTest {

    private static CurrentUserInAnchorRoomBean me(UserInfoBean user, int roomId) {
        // The room id and bduss are passed explicitly, so the query reads that user's state and
        // does not depend on which identity init set last.
        return BrireTixHttpApi.requestGetCurrentUserInAnchorRoomInfo(String.valueOf(roomId), user.bduss).getDataEntity();
    }

    @Test
    public void followRemindReportAndLeave() throws Exception {
        final UserInfoBean user = login("fb-topbar");
        final AnchorRoomActivity room = room(1005);
        room.findViewById(R.id.anchor_room_follow).performClick();
        // The follow answer is asynchronous; the toast marks its arrival, after which both the
        // room's anchor flag and the server's record must read 1.
        await(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, room.mRoom.anchor.isFollow);
        assertEquals(1, me(user, 1005).isFollowed);

        room.findViewById(R.id.anchor_room_more).performClick();
        // The more layout must be open before the reminder button inside it is tapped.
        assertEquals(View.VISIBLE, room.findViewById(R.id.more_layout).getVisibility());
        room.findViewById(R.id.anchor_room_push).performClick();
        await(() -> "Reminder set".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, me(user, 1005).isRemind);

        // Report: the sheet's "advertisement" reason (3) reaches the stand-in.
        room.findViewById(R.id.anchor_room_inform).performClick();
        room.findViewById(R.id.view_advertisement).performClick();
        await(() -> "Reported".equals(ShadowToast.getTextOfLatestToast()));
        // The report list is fetched twice: the first answer is the failure message, and the
        // second is searched. The substring fixes the key order from, anchor, room, type with no
        // spaces, so a reordered or spaced answer fails.
        assertTrue(post("/test/reports", "roomId=1005"), post("/test/reports", "roomId=1005")
                .contains("\"from\":" + user.userId + ",\"anchor\":" + room.mRoom.anchor.userId + ",\"room\":1005,\"type\":3"));

        room.findViewById(R.id.anchor_room_back).performClick();
        // The room's back button must finish the activity; the method reference is polled until it
        // does.
        await(room::isFinishing);
    }

    @Test
    public void alreadyFollowingCountsAsDone() throws Exception {
        final UserInfoBean user = login("fb-follow-twice");
        final AnchorRoomActivity room = room(1004);
        // Followed meanwhile from elsewhere: the stand-in answers 522, and the room shows it followed.
        BrireTixHttpApi.requestFollow(String.valueOf(room.mRoom.anchor.userId), "0");
        room.findViewById(R.id.anchor_room_follow).performClick();
        await(() -> "already following".equals(ShadowToast.getTextOfLatestToast()));
        // The already-following answer still sets the room's anchor to followed, matching the
        // server's record.
        assertEquals(1, room.mRoom.anchor.isFollow);
        assertEquals(1, me(user, 1004).isFollowed);
    }
}
