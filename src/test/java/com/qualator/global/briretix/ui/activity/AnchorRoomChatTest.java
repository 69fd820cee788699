/*
 * Robolectric tests that drive AnchorRoomActivity against the server behind StandInServerTest
 * while a second user, Peer, sits in the same room on the app's own ChatSocketManager and records
 * every message its handler gets. Each test sets Peer up in the room first, then opens the room as
 * a logged-in user or as a guest, so Peer sees the room's user arrive. Helpers reach into the
 * room's pager pages to type and send, read the chat lines back, and open a viewer's card from the
 * viewer strip. Assertions then read what Peer received by message type. Most steps go through
 * await, so each step's condition must turn true before the next action runs.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.asyn.socket.ChatSocketHandler;
import com.qualator.global.briretix.asyn.socket.ChatSocketManager;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.EnterRoomMessageBean;
import com.qualator.global.briretix.bean.SocketMessageBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.message.ChatMessage;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.manager.ChatManager;
import com.qualator.global.briretix.widget.VisitorLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The room's chat over the stand-in's socket: two users in one room, public, "@" and private messages. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomChatTest extends StandInServerTest {

    /** The other user in the room, on the app's own socket classes, keeping what arrives. */
    static class Peer extends ChatSocketHandler {
        /**
         * Every message handed to handleMessage, in arrival order; last scans it from the start
         * and nothing is removed.
         */
        final List<Message> got = new ArrayList<>();
        final ChatSocketManager socket = new ChatSocketManager();
        final UserInfoBean user;

        /**
         * Order matters: login yields the user whose id and name the socket connects with, the
         * HTTP room entry precedes the socket connect, and the constructor returns only once a
         * message of type 104 has arrived, so a test that builds Peer first has it settled in the
         * room before the activity opens.
         */
        Peer(String osid, int roomId) throws Exception {
            super(RuntimeEnvironment.getApplication());
            user = login(osid);
            BrireTixHttpApi.requestEnterRoom(roomId);
            socket.connect(this, null, roomId, user.userId, user.name);
            await(() -> last(104) != null);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message because Android recycles the original after
            // handleMessage returns; keeping msg itself would leave entries whose what and obj are
            // later reset.
            got.add(Message.obtain(msg));
        }

        /**
         * Returns the obj of the latest message of that type, or null when none has come: every
         * match overwrites found, so with types [104, 15, 1001, 15] last(15) gives the fourth
         * message's payload.
         */
        Object last(int type) {
            Object found = null;
            for (Message m : got) {
                found = m.what == type ? m.obj : found;
            }
            return found;
        }

        /**
         * With to null the message targets no one, leaving toUserId and toClientId 0 and toName
         * empty. toRoomId is fixed to 1001 whatever room the constructor entered, and type is
         * worked out last because checkChatMessageType receives the message after the fields above
         * are filled.
         */
        void say(String toType, String text, UserInfoBean to) {
            final ChatMessage m = new ChatMessage();
            m.toType = toType;
            m.message = text;
            m.fromId = user.userId;
            m.fromName = user.name;
            m.toRoomId = 1001;
            m.toUserId = m.toClientId = to == null ? 0 : to.userId;
            m.toName = to == null ? "" : to.name;
            m.type = ChatManager.checkChatMessageType(m);
            socket.emitChat(m);
        }
    }

    /** The room, opened with the anchor as the live list gives it. */
    private static AnchorRoomActivity open() {
        final AnchorBean anchor = new AnchorBean();
        anchor.roomId = 1001;
        anchor.userId = 100000001;
        anchor.name = "Ayu";
        // setup() runs the activity through create, start and resume before get() returns it, with
        // the bean passed in the intent_data extra.
        return Robolectric.buildActivity(AnchorRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AnchorRoomActivity.class).putExtra("intent_data", anchor)).setup().get();
    }

    /**
     * Index picks a fragment from the room's pager adapter; in these tests 0 holds private chat, 1
     * public chat and 2 the gift box. The fragment's view must already exist for findViewById to
     * be reached.
     */
    private static View page(AnchorRoomActivity room, int index, int id) {
        return room.mPagerAdapter.getItem(index).getView().findViewById(id);
    }

    /** The chat lines a page shows. */
    private static String lines(AnchorRoomActivity room, int index) {
        // Only child views currently attached to the RecyclerView are read, not every item in its
        // adapter, so a line outside the laid-out rows would be missed. The joined result looks
        // like [x, y], and callers test it with contains.
        final RecyclerView list = (RecyclerView) page(room, index, R.id.listview_chat);
        final List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.chat_content)).getText().toString());
        }
        return out.toString();
    }

    /**
     * append keeps what is already in the box, so a face picked from the panel before typing goes
     * out ahead of the text.
     */
    private static void type(AnchorRoomActivity room, int index, String text) {
        ((EditText) page(room, index, R.id.edittext_input_box)).append(text);
        page(room, index, R.id.btn_send_message).performClick();
    }

    /** Opens the user card of a viewer from the room's viewer strip. */
    private static void card(AnchorRoomActivity room, UserInfoBean user) throws Exception {
        // The first await holds until the strip has children; then every child whose item has the
        // user's id is clicked, and the method returns only once the card's name field shows that
        // user's name.
        final VisitorLayout strip = (VisitorLayout) room.findViewById(R.id.visitor_layout);
        await(() -> strip.getChildCount() > 0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getItem(i).userId == user.userId) {
                strip.getChildAt(i).performClick();
            }
        }
        final TextView name = (TextView) room.findViewById(R.id.visitor_message_container).findViewById(R.id.textview_name);
        await(() -> user.name.equals(name.getText().toString()));
    }

    @Test
    public void twoUsersChatPubliclyToOneAndPrivately() throws Exception {
        // Peer enters before the room opens, so it is present to receive the enter-room message
        // for A.
        final Peer peer = new Peer("fb-chat-b", 1001);
        final UserInfoBean a = login("fb-chat-a");
        final AnchorRoomActivity room = open();
        // mClientId equal to A's id means the room's socket has signed in as A; only after that is
        // Peer's type-15 enter-room message the one for A.
        await(() -> room.mClientId == a.userId);
        await(() -> peer.last(15) != null);
        // The authorize payload reaches the debug log without the session token.
        final StringBuilder authorize = new StringBuilder();
        // All messages logged under this tag are joined so one search covers the whole authorize
        // payload, even across several log entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChatSocketIOManager")) {
            authorize.append(item.msg);
        }
        assertTrue(authorize.toString(), authorize.indexOf("\"userId\":" + a.userId) >= 0 && authorize.indexOf(a.bduss) < 0);
        assertEquals("fb-chat-a", ((SocketMessageBean<EnterRoomMessageBean>) peer.last(15)).t.name);

        // Public, with a face from the face panel; the first message reports the first speak.
        room.findViewById(R.id.edittext_input).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.face_key_switch).performClick();
        // Clicking the input opens a dialog; after switching it to the face keyboard, idling the
        // main looper 200 ms runs delayed posts so the face pager has its first page before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ViewGroup faces = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.face_view_pager)).getChildAt(0);
        // The first face of the first page goes into the input box, which is why the message Peer
        // receives starts with a face code ahead of hello all.
        faces.getChildAt(0).performClick();
        type(room, 1, "hello all");
        await(() -> peer.last(1001) != null);
        // 1001 is the type Peer receives for A's plain public line; the checks confirm text,
        // sender id and sender name.
        final ChatMessage said = (ChatMessage) peer.last(1001);
        assertEquals("(baidu_bear:bear_1)hello all", said.message);
        assertEquals(a.userId, said.fromId);
        assertEquals("fb-chat-a", said.fromName);
        // The first-speak flag in preferences must flip after A's first message, or this await
        // does not complete.
        await(() -> !BrireTixPreferences.getInstance().isFirstSpeak());

        // B's public and private lines reach A's public and private pages.
        peer.say("room", "hi from b", null);
        peer.say("client", "psst a", a);
        // Public lines appear on page 1 as sender : text, private ones on page 0 as sender to
        // receiver : text.
        await(() -> lines(room, 1).contains("fb-chat-b : hi from b") && lines(room, 0).contains("fb-chat-b to fb-chat-a : psst a"));
        assertFalse(lines(room, 0).contains("hi from b"));

        // From B's card: "@" in public chat (type 1000), then a whisper (type 1002).
        card(room, peer.user);
        room.findViewById(R.id.button_public_chat).performClick();
        type(room, 1, "to you");
        await(() -> peer.last(1000) != null);
        assertEquals("to you", ((ChatMessage) peer.last(1000)).message);
        assertEquals("fb-chat-b", ((ChatMessage) peer.last(1000)).toName);

        // The card is opened afresh for the private choice; the 100 ms idle runs posted UI work
        // before typing on page 0.
        card(room, peer.user);
        room.findViewById(R.id.button_private_chat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(room, 0, "whisper");
        await(() -> peer.last(1002) != null);
        assertEquals("whisper", ((ChatMessage) peer.last(1002)).message);
        // The count of 2 matches A's two public sends, one plain and one "@"; any further
        // public-type message reaching Peer, the whisper included, fails it.
        assertEquals(2, peer.got.stream().filter(m -> m.what == 1001 || m.what == 1000).count());
    }

    @Test
    public void recentContactsVipTipsAndLoginInTheRoom() throws Exception {
        final Peer peer = new Peer("fb-contact-b", 1001);
        // Clearing the stored base id and the API's credentials opens the room with no signed-in
        // user, which the guest login step below needs.
        BrireTixPreferences.getInstance().setBaseId(0, "");
        BrireTixHttpApi.init("", "");
        final AnchorRoomActivity room = open();
        // The wait is on room data and the socket connection rather than mClientId, since no user
        // is signed in yet.
        await(() -> room.mRoom.roomId == 1001 && room.mSocketManager.isConnect());

        // Private chat: the recent contacts start with the anchor; "VIP tips" opens the store.
        page(room, 0, R.id.vip_tips).performClick();
        // The started screen is told to open the store through its intent_params extra.
        assertEquals("store", shadowOf(room).getNextStartedActivity().getStringExtra("intent_params"));
        // Opening the contact picker on the private page shows the recent contacts; before any
        // whisper it holds only the anchor.
        page(room, 0, R.id.chat_to_chatter_down).performClick();
        final ListView contacts = (ListView) room.findViewById(R.id.history_list_view);
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("To " + room.mRoom.anchor.name, ((TextView) page(room, 0, R.id.chat_to_chatter_down)).getText());

        // Sending as a guest asks for a login; back in the room the socket authorizes as the user.
        type(room, 1, "hi");
        // Sending as a guest starts a login screen; the test logs A in itself, then returns
        // RESULT_OK with no data to the room, which must sign the socket in as A and announce A to
        // Peer.
        final Intent logon = shadowOf(room).getNextStartedActivity();
        final UserInfoBean a = login("fb-contact-a");
        shadowOf(room).receiveResult(logon, Activity.RESULT_OK, null);
        await(() -> room.mClientId == a.userId);
        await(() -> peer.last(15) != null);
        assertEquals(a.userId, ((SocketMessageBean<EnterRoomMessageBean>) peer.last(15)).t.userId);

        // A whisper to B from B's card puts B first in the recent contacts; picking a contact sets the target.
        card(room, peer.user);
        room.findViewById(R.id.button_private_chat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(room, 0, "first");
        await(() -> peer.last(1002) != null);
        // After the whisper reaches Peer as type 1002 the picker holds two contacts with B first,
        // so index 1 is the anchor, as the next check confirms.
        page(room, 0, R.id.chat_to_chatter_down).performClick();
        assertEquals(2, contacts.getAdapter().getCount());
        contacts.getAdapter().getView(1, null, contacts).performClick();
        assertEquals("To " + room.mRoom.anchor.name, ((TextView) page(room, 0, R.id.chat_to_chatter_down)).getText());
        // The same index 1 is picked again, and since second is awaited at Peer as a whisper, this
        // pick must now select B, so the list order changes after the first pick.
        contacts.getAdapter().getView(1, null, contacts).performClick();
        type(room, 0, "second");
        // last keeps only the newest 1002 message, so this waits for second to replace first.
        await(() -> "second".equals(((ChatMessage) peer.last(1002)).message));
    }
}
