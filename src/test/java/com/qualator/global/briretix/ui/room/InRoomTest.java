package com.qualator.global.briretix.ui.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Enters a live room as Home does (intent_data holds the AnchorBean) and reads what the room shows. */
public abstract class InRoomTest extends StandInServerTest {

    /**
     * Enters the room as the user logged in now, with the room and cover the live list gives, and waits until
     * its chat socket is ready.
     */
    protected static AnchorRoomActivity room(int roomId) throws Exception {
        final AnchorBean anchor = new AnchorBean();
        anchor.roomId = roomId;
        anchor.liveImageUrl = base + "/static/img/r" + roomId + ".png";
        final AnchorRoomActivity room = Robolectric.buildActivity(AnchorRoomActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AnchorRoomActivity.class).putExtra("intent_data", anchor)).setup().get();
        final long me = room.mUserId;
        await(() -> room.mRoom.roomId == roomId && room.mClientId == me);
        return room;
    }

    /** The stand-in's balance of a user. */
    protected static long balance(long uid) {
        return Long.parseLong(BrireTixHttpApi.requestUserInfo(String.valueOf(uid)).getDataEntity().balance);
    }

    /** The lines the public chat shows, one a line. */
    protected static String chat(AnchorRoomActivity room) {
        final RecyclerView list = (RecyclerView) room.mPagerAdapter.getItem(1).getView().findViewById(R.id.listview_chat);
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.chat_content)).getText()).append('\n');
        }
        return text.toString();
    }

    protected static String nextActivity(AnchorRoomActivity room) {
        final Intent next = shadowOf(room).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
