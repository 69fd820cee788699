/*
 * Drives the viewer strip of room 1002 and a viewer's card. First it seats one viewer. Then it
 * registers a second viewer by opening the room under that account. It switches back and advances
 * the main looper past the polling period, so the strip and count show both. Clicks on the card
 * are checked three ways: the follow state is read back from the server, the count buttons by the
 * action of the intent they start, and the chat buttons by the pager page chosen and the addressee
 * line shown on it.
 */
package com.qualator.global.briretix.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The viewer strip, polled every 60 s, and a viewer's card: follow, follows, fans, profile, @ and whisper. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest extends InRoomTest {

    /**
     * Casts to TextView, so an id that names another kind of view throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void stripAndUserCard() throws Exception {
        final UserInfoBean first = login("fb-first-viewer");
        final AnchorRoomActivity room = room(1002);
        final ViewGroup strip = (ViewGroup) room.findViewById(R.id.visitor_layout);
        // Right after entry, only the first viewer is in the strip.
        await(() -> strip.getChildCount() == 1);
        // The count label is the number, a newline, then the word viewers.
        assertEquals("1\nviewers", text(room.mMainView, R.id.visitor_count));

        // Another viewer comes in; the next poll, a minute later, shows both.
        final UserInfoBean second = login("fb-second-viewer");
        // This activity exists only to register the second viewer in the room; it is not used
        // again.
        room(1002);
        // Switches back so the follow request below goes out as the first viewer.
        login("fb-first-viewer");
        // Advances 61 s rather than 60 so the looper is past the poll's due time and runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> strip.getChildCount() == 2);
        assertEquals("2\nviewers", text(room.mMainView, R.id.visitor_count));

        // The second viewer's card, from the stand-in: follow, then the follows, fans and profile pages.
        strip.getChildAt(1).performClick();
        final View card = room.findViewById(R.id.visitor_message_container);
        await(() -> "fb-second-viewer".equals(text(card, R.id.textview_name)));
        assertEquals("0", text(card, R.id.textview_fans));
        card.findViewById(R.id.button_follow).performClick();
        // Checks the server rather than the button: it asks for the second viewer's card in room
        // 1002 and polls until followed is 1.
        await(() -> BrireTixHttpApi.requestUserCard("1002", String.valueOf(second.userId)).getDataEntity().followed == 1);
        assertEquals("Unfollow", text(card, R.id.textview_action_follow));
        card.findViewById(R.id.button_follow_count).performClick();
        // getNextStartedActivity consumes the queued intent, so each assertion sees only the
        // intent from the click just before it.
        assertEquals("follows", shadowOf(room).getNextStartedActivity().getAction());
        card.findViewById(R.id.button_fans_count).performClick();
        assertEquals("fans", shadowOf(room).getNextStartedActivity().getAction());
        card.findViewById(R.id.imageview_head).performClick();
        assertEquals("HomePageNewActivity", nextActivity(room));

        // "@" addresses the viewer in public chat, "whisper" in private chat.
        card.findViewById(R.id.button_public_chat).performClick();
        // Page 1 holds public chat and page 0 private chat; each input shows To and the addressed
        // name.
        assertEquals(1, room.mViewPager.getCurrentItem());
        assertEquals("To fb-second-viewer", text(room.mPagerAdapter.getItem(1).getView(), R.id.chat_to_chatter_up));
        card.findViewById(R.id.button_private_chat).performClick();
        assertEquals(0, room.mViewPager.getCurrentItem());
        assertEquals("To fb-second-viewer", text(room.mPagerAdapter.getItem(0).getView(), R.id.chat_to_chatter_up));
    }
}
