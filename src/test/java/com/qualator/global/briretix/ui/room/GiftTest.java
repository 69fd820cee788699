/*
 * Tests the gift box and sending gifts in live rooms. chooseGift switches to the gift page, waits
 * for the six gifts and taps one by position. The tests cover the box's balance, name, gift count
 * and recharge button; a gift-list reply that arrives after the room is destroyed; Kisses sent by
 * a burst and by the count menu, which lower a 500-gold balance to 480 and then 180 and show in
 * another viewer's chat; love cards going from 2 to 1 and being broadcast; and a balance drained
 * in the meantime, which leads to PayEntryActivity.
 */
package com.qualator.global.briretix.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.fragment.GiftBoxFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The gift box, gifts sent by a tap, a burst or the count menu, love cards, and a balance too low. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest extends InRoomTest {

    private static void chooseGift(AnchorRoomActivity room, int position) throws Exception {
        // Page 2 of the room's pager holds the gift box.
        room.mViewPager.setCurrentItem(2);
        final GridView grid = (GridView) room.findViewById(R.id.girdv_gift);
        // The grid fills from a server reply, so the tap waits until all six gifts are present.
        await(() -> grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void giftBoxShowsGiftsBalanceAndRecharge() throws Exception {
        final UserInfoBean me = login("fb-giftbox");
        post("/test/credit", "uid=" + me.userId + "&gold=100");
        final AnchorRoomActivity room = room(1002);
        room.mViewPager.setCurrentItem(2);
        final GridView grid = (GridView) room.findViewById(R.id.girdv_gift);
        await(() -> grid.getAdapter().getCount() == 6);
        // The box shows the 100 gold credited above, the logged-in name and the gift count.
        assertEquals("100", ((TextView) room.findViewById(R.id.user_coin)).getText().toString());
        assertEquals("fb-giftbox", ((TextView) room.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Gifts: 6", ((TextView) room.findViewById(R.id.textv_gift_box_num)).getText().toString());
        room.findViewById(R.id.btn_user_charge).performClick();
        assertEquals("PayEntryActivity", nextActivity(room));
    }

    @Test
    public void giftListAnsweringAfterTheRoomIsLeft() throws Exception {
        login("fb-gift-leave");
        final AnchorBean anchor = new AnchorBean();
        anchor.roomId = 1002;
        // The room is built directly instead of through room(), so the test does not wait for the
        // chat socket before tearing the room down.
        final ActivityController<AnchorRoomActivity> room = Robolectric.buildActivity(AnchorRoomActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AnchorRoomActivity.class).putExtra("intent_data", anchor)).setup();
        // The fragment is taken before the activity is destroyed, so the task below can be
        // attached to it afterwards.
        final GiftBoxFragment box = (GiftBoxFragment) room.get().mPagerAdapter.getItem(2);
        room.pause().stop().destroy();
        // The box's request, as it sends it on opening, answers after the user left the room.
        box.new GetGiftTask(room.get()).start();
        // About one second of real sleep, alongside 50 ms of looper time per round, lets the reply
        // arrive and be handled; the test has no assertion and passes as long as nothing throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void giftsReachTheRoomAndLowerTheBalance() throws Exception {
        login("fb-gift-viewer");
        final AnchorRoomActivity other = room(1001);
        final UserInfoBean me = login("fb-gift");
        post("/test/credit", "uid=" + me.userId + "&gold=500");
        final AnchorRoomActivity room = room(1001);
        chooseGift(room, 2);
        // Choosing a gift returns the pager to page 1, the chat.
        assertEquals(1, room.mViewPager.getCurrentItem());

        // A burst of two taps sends two Kisses (10 gold each) in one request.
        final View gift = room.findViewById(R.id.gift_layout);
        gift.performClick();
        gift.performClick();
        // Two Kisses at 10 gold each take 500 to 480, on the server and in the room's cached
        // balance.
        await(() -> balance(me.userId) == 480 && room.mBalance == 480);
        await(() -> chat(other).contains("fb-gift sent Ayu 2 Kiss"));

        // The long press opens the count menu; its "30" sends thirty at once, and 18 or more burst into stars.
        final ViewGroup content = (ViewGroup) room.findViewById(android.R.id.content);
        // The content's child count before the menu tap is the baseline for spotting an added
        // star.
        final int views = content.getChildCount();
        gift.performLongClick();
        final ViewGroup menu = (ViewGroup) room.findViewById(R.id.fragment_chat_public_arcmenu);
        assertEquals("30", ((TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        // The first star is added at once; each lives two seconds.
        for (int i = 0; i < 20 && content.getChildCount() == views; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(content.getChildCount() > views);
        // Thirty Kisses at 10 gold each take 480 to 180.
        await(() -> balance(me.userId) == 180 && room.mBalance == 180);
        await(() -> chat(other).contains("fb-gift sent Ayu 30 Kiss"));
    }

    @Test
    public void loveCardsAreCountedAndBroadcast() throws Exception {
        login("fb-card-viewer");
        final AnchorRoomActivity other = room(1003);
        final UserInfoBean me = login("fb-card");
        // Called with "1000" as it stands; after it the user enters with two love cards.
        BrireTixHttpApi.requestLoginReward("1000");
        final AnchorRoomActivity room = room(1003);
        final TextView count = (TextView) room.findViewById(R.id.textv_lovecard_count);
        assertEquals("2", count.getText().toString());
        room.findViewById(R.id.gift_layout).performClick();
        // One tap spends one card, so the count goes from 2 to 1 on screen and in mLoveCardCount.
        await(() -> "1".equals(count.getText().toString()) && room.mLoveCardCount == 1);
        await(() -> chat(other).contains("fb-card: sent 1 love card(s)"));
    }

    @Test
    public void balanceTooLowOffersTheTopUp() throws Exception {
        final UserInfoBean me = login("fb-poor");
        post("/test/credit", "uid=" + me.userId + "&gold=10");
        final AnchorRoomActivity room = room(1004);
        chooseGift(room, 2);
        // The gold went elsewhere meanwhile: the stand-in answers 555.
        BrireTixHttpApi.requestSendGift(String.valueOf(room.mRoom.anchor.userId), "1004", "1", "10", "");
        room.findViewById(R.id.gift_layout).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, balance(me.userId));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PayEntryActivity", nextActivity(room));
    }
}
