/*
 * Robolectric tests for entering and leaving AnchorRoomActivity against the server behind
 * StandInServerTest, with room state arranged through post calls to its /test endpoints. One test
 * walks from HomeActivity's live list into a room, checks the player, socket sign-in, guide and a
 * balance refresh after a restart, then leaves and re-enters. Another has the server refuse entry
 * three ways, and the third breaks the API address to raise the retry dialog and then switches
 * network type. network swaps the shadowed active connection, and open builds a room from a bean
 * holding only a room id.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.VersionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Entering a live room, watching, my state in the room, leaving; refusals and retries. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomTest extends StandInServerTest {

    /**
     * The controller is returned after setup() so a caller can drive later lifecycle steps or just
     * call get().
     */
    private static ActivityController<AnchorRoomActivity> open(int roomId) {
        final AnchorBean anchor = new AnchorBean();
        anchor.roomId = roomId;
        return Robolectric.buildActivity(AnchorRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AnchorRoomActivity.class).putExtra("intent_data", anchor)).setup();
    }

    /**
     * Replaces the shadowed ConnectivityManager's active network with a connected, available one
     * of the given type, which the room reads for its Wi-Fi or mobile-data choice.
     */
    private static void network(int type) {
        final ConnectivityManager manager = (ConnectivityManager) BrireTixApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void enterFromTheLiveListWatchAndLeave() throws Exception {
        final UserInfoBean me = login("fb-watch");
        // Read before entering, so the guide check later knows whether the send-gift guide should
        // still show in this room.
        final boolean firstRoom = !BrireTixPreferences.getInstance().hasShownAnchorRoomGuide(BrireTixPreferences.ANCHOR_ROOM_GUIDE_CLICK_SEND_GIFT);
        BrireTixPreferences.getInstance().setFirstInstallApp(true);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // createNewFile returns true only if no file named after VersionManager's current version
        // existed in the home's file directory, so this also checks none was there.
        assertTrue(home.getFileStreamPath(VersionManager.getInstance().getCurrentVersion()).createNewFile());
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.fragment_live_pullToListView)).getRefreshableView();
        // More than two items means the live list has loaded; the click goes to the first header
        // div findViewById finds in the list.
        await(() -> list.getAdapter().getCount() > 2);
        list.findViewById(R.id.fragment_live_item_header_div).performClick();
        // The intent HomeActivity started is taken from its shadow and used to build the room, so
        // the room sees exactly the extras the list put in.
        final ActivityController<AnchorRoomActivity> controller = Robolectric.buildActivity(AnchorRoomActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        final AnchorRoomActivity room = controller.get();

        // Entered: the player plays the stand-in's stream for me, the chat socket is signed in, the guide shows
        // in the first room entered.
        await(() -> room.mClientId == me.userId && ((BVideoView) room.findViewById(R.id.videoview)).isPlaying());
        // The live URL must name this room id, carry a token of word characters and end with my
        // user id as uid.
        assertTrue(room.mRoom.anchor.liveUrl, room.mRoom.anchor.liveUrl.matches("rtmp://127\\.0\\.0\\.1/live/" + room.mRoomId + "\\?token=\\w+&uid=" + me.userId));
        // The guide counts as shown only when guide_tips exists and its first child is shown, and
        // that must match firstRoom.
        assertEquals(firstRoom, room.findViewById(R.id.guide_tips) != null && ((ViewGroup) room.findViewById(R.id.guide_tips)).getChildAt(0).isShown());

        // Coming back to the room after a top-up shows my new balance in the gift box.
        post("/test/credit", "uid=" + me.userId + "&gold=30");
        // The full pause-to-resume cycle stands for leaving the room and coming back, after which
        // the gift page's coin count must read the credited 30.
        controller.pause().stop().restart().start().resume();
        final TextView coins = (TextView) room.mPagerAdapter.getItem(2).getView().findViewById(R.id.user_coin);
        await(() -> "30".equals(coins.getText().toString()));

        // Back twice leaves: the stand-in no longer counts me as a viewer. The guide shows only once.
        room.onBackPressed();
        assertEquals(room.getString(R.string.activity_anchorroom_exit_tips), ShadowToast.getTextOfLatestToast());
        // The first back only toasted the exit tip; this second one finishes the activity.
        room.onBackPressed();
        await(room::isFinishing);
        // The viewer list is fetched again and again until my user id is absent, so leaving must
        // reach the server.
        await(() -> BrireTixHttpApi.requestGetVisitor(String.valueOf(room.mRoomId), "0", "20").getDataEntity().visitors.stream()
                .noneMatch(viewer -> viewer.userId == me.userId));
        // A second room on the same id waits for sign-in and then must have no guide_tips view,
        // since the guide shows once.
        final AnchorRoomActivity again = open(room.mRoomId).get();
        await(() -> again.mClientId == me.userId);
        assertNull(again.findViewById(R.id.guide_tips));
    }

    @Test
    public void enteringIsRefusedWhenKickedFullOrBanned() throws Exception {
        // A first user enters room 1003 so that a capacity of 1 leaves it full for the second
        // login.
        login("fb-first-in");
        BrireTixHttpApi.requestEnterRoom(1003);
        final UserInfoBean me = login("fb-refused");
        post("/test/room", "roomId=1002&op=kick&userId=" + me.userId);
        post("/test/room", "roomId=1003&capacity=1");
        post("/test/room", "roomId=1005&op=mute&userId=" + me.userId);
        // Each pair is a room id and the refusal string its room must toast; the room finishes on
        // its own before the toast is read.
        final int[][] cases = {{1002, R.string.enterroom_kicked}, {1003, R.string.enterroom_full}, {1005, R.string.enterroom_banned}};
        for (int[] c : cases) {
            final AnchorRoomActivity room = open(c[0]).get();
            await(room::isFinishing);
            assertEquals(room.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
        // Capacity 500 restores room 1003 so it does not stay full after this test.
        post("/test/room", "roomId=1003&capacity=500");
    }

    @Test
    public void retryDialogAndPlaybackRetries() throws Exception {
        login("fb-retry");
        // Wi-Fi is set first so the later switch to mobile data is a change of network type.
        network(ConnectivityManager.TYPE_WIFI);
        // BASE_URL points where nothing answers, so the room's first requests fail and raise the
        // server-error dialog; it is restored from base before the retry click so the retry
        // succeeds.
        BrireTixHttpApi.BASE_URL = "http://127.0.0.1:1";
        final AnchorRoomActivity room = open(1004).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(room.getString(R.string.tips_server_error_message), shadowOf(retry).getMessage());
        BrireTixHttpApi.BASE_URL = base;
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry loads room 1004 and the dialog closes.
        await(() -> room.mRoom.roomId == 1004);
        assertFalse(retry.isShowing());

        // The anchor is offline, so there is no stream: on Wi-Fi the player keeps retrying; moving to
        // mobile data asks first.
        assertEquals(View.VISIBLE, room.findViewById(R.id.video_view_default_layout).getVisibility());
        // The default video layout stays visible since there is no stream; after switching to
        // mobile and broadcasting CONNECTIVITY_ACTION, the room must show the play-loop tips
        // dialog.
        network(ConnectivityManager.TYPE_MOBILE);
        room.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> room.getString(R.string.play_loop_tips_message).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
