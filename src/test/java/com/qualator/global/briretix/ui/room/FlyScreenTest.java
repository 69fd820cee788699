/*
 * Sends fly-screen banners from room 1003, with one watcher in 1003 and one in 1001. fly opens the
 * goods list on the chat page, picks goods by position, types the text and sends; banner reads the
 * room's banner text. The sender starts with 110 gold. Goods 0 costs 10 (110 to 100) and reaches
 * only room 1003. Goods 1 takes the remaining 100 and reaches room 1001 as well. A third send with
 * 0 gold raises the top-up dialog, which opens PayEntryActivity.
 */
package com.qualator.global.briretix.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Fly screens: the goods, a banner across this room or every room, and a balance too low (602/606). */
@RunWith(RobolectricTestRunner.class)
public class FlyScreenTest extends InRoomTest {

    private static void fly(AnchorRoomActivity room, int goods, String text) {
        // Page 1 of the room's pager is the chat fragment, and its view must already exist for the
        // buttons below to be found.
        final View chat = room.mPagerAdapter.getItem(1).getView();
        chat.findViewById(R.id.imagev_fly).performClick();
        // Lets the goods list appear before the item click, which picks goods by its list
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) chat.findViewById(R.id.listview_fly_screen);
        list.performItemClick(null, goods, goods);
        ((EditText) chat.findViewById(R.id.edittext_input_box)).setText(text);
        chat.findViewById(R.id.btn_send_message).performClick();
    }

    private static String banner(AnchorRoomActivity room) {
        return ((TextView) room.findViewById(R.id.video_view_fly_text)).getText().toString().trim();
    }

    @Test
    public void bannersCrossTheRoomOrEveryRoom() throws Exception {
        login("fb-fly-here");
        final AnchorRoomActivity here = room(1003);
        login("fb-fly-elsewhere");
        final AnchorRoomActivity elsewhere = room(1001);
        final UserInfoBean me = login("fb-fly");
        post("/test/credit", "uid=" + me.userId + "&gold=110");
        final AnchorRoomActivity room = room(1003);
        final ListView goods = (ListView) room.mPagerAdapter.getItem(1).getView().findViewById(R.id.listview_fly_screen);
        await(() -> goods.getAdapter().getCount() == 2);
        final ViewGroup stage = (ViewGroup) room.mViewPager.getParent();
        // Records the pager's index among its siblings before any send, so the check after closing
        // the dialog can compare against it.
        final int pagerAt = stage.indexOfChild(room.mViewPager);

        fly(room, 0, "Hello room");
        // Checks both the room's cached mBalance and the server's balance: 110 minus the 10 for
        // goods 0 gives 100.
        await(() -> "Hello room".equals(banner(here)) && room.mBalance == 100 && balance(me.userId) == 100);
        // Closing the input's full-screen dialog puts the pager back where it stood, under the gift overlays.
        room.mAnchorPopWindow.dismissFullScreenDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pagerAt, stage.indexOfChild(room.mViewPager));
        // Goods 0 stays in its own room, so the banner in room 1001 is still empty.
        assertEquals("", banner(elsewhere));

        fly(room, 1, "Hello everyone");
        // Goods 1 takes the balance from 100 to 0 and is the one that reaches room 1001.
        await(() -> "Hello everyone".equals(banner(elsewhere)) && balance(me.userId) == 0);

        // Nothing left: the stand-in answers 602, and the dialog offers the top-up.
        fly(room, 0, "Once more");
        // The refusal arrives asynchronously, so the test polls for a showing AlertDialog before
        // pressing its positive button.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PayEntryActivity", nextActivity(room));
    }
}
