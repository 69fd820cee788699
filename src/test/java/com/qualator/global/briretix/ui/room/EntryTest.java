/*
 * Checks the chat's entry announcements in room 1001. A viewer stays in the room while a second
 * user walks in, and the viewer's chat must show the plain join line. A third user is credited 50
 * gold, buys car "211", and enters; the arrival-by-car line must then appear in both the viewer's
 * chat and the driver's own. Each login switches the current user, so room() enters as whoever
 * logged in last, while rooms opened earlier stay live and keep receiving messages.
 */
package com.qualator.global.briretix.ui.room;

import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entry announcements, and entering by car. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest extends InRoomTest {

    @Test
    public void entriesAreAnnouncedWithTheCar() throws Exception {
        login("fb-entry-viewer");
        final AnchorRoomActivity viewer = room(1001);
        login("fb-walker");
        room(1001);
        await(() -> chat(viewer).contains("fb-walker: joined the room"));

        final UserInfoBean driver = login("fb-driver");
        post("/test/credit", "uid=" + driver.userId + "&gold=50");
        BrireTixHttpApi.requestBuyCarGood("211");
        final AnchorRoomActivity room = room(1001);
        // The expected line ends with a space, and contains matches it exactly, so that trailing
        // space must stay.
        await(() -> chat(viewer).contains("fb-driver arrived by car Scooter "));
        await(() -> chat(room).contains("fb-driver arrived by car Scooter "));
    }
}
