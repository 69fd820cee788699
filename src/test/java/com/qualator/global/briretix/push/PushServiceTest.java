/*
 * Runs the push service against the test server's MQTT broker and checks, through the broker's
 * test routes, which topics are subscribed and which notifications appear. deliver plays Android's
 * part by passing started service intents to one ServiceController, and awaitTopics and
 * awaitNotification poll through the base class's await while the main looper runs. Each test
 * starts logged out with notifications on, and tearDown waits until the broker holds no
 * subscriptions, so no client leaks into the next test.
 */
package com.qualator.global.briretix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.OnLinePushBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.MainSettingsActivity;
import com.qualator.global.briretix.ui.activity.SplashActivity;
import com.qualator.global.briretix.ui.activity.UserLogonEntryActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Push from the stand-in's broker to notifications; the settings' switch and log out move the subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends StandInServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null while no service runs; deliver creates it on the first intent and drops it once the
     * service stops itself.
     */
    private ServiceController<PushService> service;

    @Before
    public void setUp() {
        BrireTixPreferences.getInstance().setBaseId(0, "");
        BrireTixPreferences.getInstance().setNotifySetting(true);
        // Intents left from an earlier test would otherwise reach deliver.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
            service = null;
        }
        // No topics means no client on the broker, so the next test starts from none.
        awaitTopics();
        // Set by a login or log out; it would otherwise reach the next test class's Home.
        HomeActivity.mLoginStatusChanged = false;
    }

    /** Android's part: hands PushService the intents the app started; a service that stopped itself goes. */
    private void deliver() {
        // Each pass takes the next started intent in order until none is left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(PushService.class, intent).create();
            }
            // Every intent goes to the same live instance, with start id 1.
            service.withIntent(intent).startCommand(0, 1);
            // A self-stop ends the instance, so a later intent creates a new one.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    /** Waits until the broker's clients hold exactly these subscriptions (one list per client). */
    private void awaitTopics(String... topics) throws Exception {
        // The lists are compared as JSON text, where order counts; the expected names are sorted.
        Arrays.sort(topics);
        // No names expect an empty list, meaning no client at all; otherwise one client holding
        // all of them, so awaitTopics("b", "a") expects [["a","b"]].
        final String expected = (topics.length == 0 ? new JSONArray() : new JSONArray().put(new JSONArray(Arrays.asList(topics)))).toString();
        await(() -> {
            // Delivering on each poll lets intents the app starts while waiting reach the service.
            deliver();
            return expected.equals(new JSONObject(post("/test/push", "")).getJSONArray("topics").toString());
        });
    }

    /** Waits for the notification with this id (others count 0, 1, ...; replies share 1001). */
    private Notification awaitNotification(int id) throws Exception {
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null", so a check fails on the value instead
        // of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String topic(long uid) {
        return PushConfigure.getUserTopicName(uid);
    }

    @Test
    public void followReplyLiveAndPublicMessageBecomeNotifications() throws Exception {
        // The fan signs in through the API only, without setting the app's identity; its bduss
        // later acts as the fan on raw posts.
        final UserInfoBean fan = BrireTixHttpApi.requesthaLogin("fb-push-fan", "facebook", "t", "{\"uName\":\"Fan\"}").getDataEntity();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Logged out, the splash start subscribes only the public topic.
        awaitTopics(PushConfigure.getPublicTopicName());
        // A Facebook sign-in on the entry page restarts push for the user.
        LoginManager.setNextResult(new AccessToken("fb-token", "fb-push-me", "Me", "", Arrays.asList("public_profile")));
        final UserLogonEntryActivity entry = Robolectric.buildActivity(UserLogonEntryActivity.class).setup().get();
        entry.findViewById(R.id.user_logon_facebook).performClick();
        // The entry page finishes once the sign-in went through; the identity it stored is read
        // back from the preferences.
        await(entry::isFinishing);
        final long me = BrireTixPreferences.getInstance().getUserId();
        final String bduss = BrireTixPreferences.getInstance().getBDID();
        awaitTopics(PushConfigure.getPublicTopicName(), topic(me));
        // The broker drops the connection: the service connects and subscribes again.
        assertEquals("[]", new JSONObject(post("/test/push", "drop=1")).getJSONArray("topics").toString());
        awaitTopics(PushConfigure.getPublicTopicName(), topic(me));

        // The fan follows this user through a raw post, which gives the first counted
        // notification, id 0.
        post("/api/follow", "BDUSS=" + fan.bduss + "&userId=" + me);
        Notification notification = awaitNotification(0);
        assertEquals("Fan followed you", text(notification));
        assertEquals(SplashActivity.class.getName(), tap(notification).getComponent().getClassName());

        // This user publishes a feed and the fan comments on it, which gives a reply notification
        // under the shared id 1001.
        final String feedId = new JSONObject(post("/api/feed/publish", "BDUSS=" + bduss + "&content=Hi"))
                .getJSONArray("data").getJSONObject(0).getString("feedId");
        post("/api/feed/comment", "BDUSS=" + fan.bduss + "&feedId=" + feedId + "&content=Nice");
        notification = awaitNotification(1001);
        assertEquals("Fan replied: Nice", text(notification));
        Bundle payload = tap(notification).getBundleExtra("intent_data");
        assertEquals(1002, payload.getInt("intent_path"));

        // Following user 100000004 and marking it live gives the next counted id, 1; its tap
        // carries the room in the payload.
        post("/api/follow", "BDUSS=" + bduss + "&userId=100000004");
        post("/test/live", "uid=100000004");
        notification = awaitNotification(1);
        assertEquals("Dewi is live now", text(notification));
        payload = tap(notification).getBundleExtra("intent_data");
        assertEquals(1000, payload.getInt("intent_path"));
        assertEquals(1004, ((OnLinePushBean) payload.getSerializable("intent_data")).roomId);
        // The reply keeps its own data after it.
        assertEquals(1002, tap(awaitNotification(1001)).getBundleExtra("intent_data").getInt("intent_path"));

        // A public message gets id 2 and opens the app's start page, not the link it came with.
        post("/test/message", "msg=Double+gold+today&linkUrl=" + base + "/web/help");
        notification = awaitNotification(2);
        assertEquals("Double gold today", text(notification));
        assertEquals(Intent.ACTION_MAIN, tap(notification).getAction());
        assertEquals(SplashActivity.class.getName(), tap(notification).getComponent().getClassName());
    }

    @Test
    public void logOutFromSettingsLeavesThePublicTopicOnly() throws Exception {
        final UserInfoBean me = login("fb-push-out");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A logged-in splash start subscribes both the public and the user topic.
        awaitTopics(PushConfigure.getPublicTopicName(), topic(me.userId));

        final MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        settings.findViewById(R.id.main_settings_logon_out).performClick();
        await(settings::isFinishing);
        assertEquals(settings.getString(R.string.user_logon_out_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", BrireTixPreferences.getInstance().getBDID());
        assertEquals(0, BrireTixPreferences.getInstance().getUserId());
        // The server no longer accepts the old bduss after the log out.
        assertTrue(new JSONObject(post("/api/follow", "BDUSS=" + me.bduss + "&userId=100001")).getInt("errNum") != 0);
        // Only the user topic goes; the public one stays.
        awaitTopics(PushConfigure.getPublicTopicName());

        // Logged out, the same button reads "log in" and opens the login entry.
        final MainSettingsActivity again = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        again.findViewById(R.id.main_settings_logon_out).performClick();
        assertEquals("com.qualator.global.briretix.ui.activity.UserLogonEntryActivity",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsSwitchStopsAndStartsPush() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitTopics(PushConfigure.getPublicTopicName());

        final MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        final View check = settings.findViewById(R.id.imageview_remind);
        // The notice row toggles the setting; when off, the check mark hides.
        settings.findViewById(R.id.activity_setting_item_notice).performClick();
        assertFalse(BrireTixPreferences.getInstance().isNotifySetting());
        assertEquals(View.INVISIBLE, check.getVisibility());
        awaitTopics();
        // The service stopped itself, so deliver has dropped it.
        assertNull(service);

        // The next start does not start push; switching it on again subscribes anew.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With the setting off, the splash start asks for no service.
        assertNull(shadowOf(app).getNextStartedService());
        // Reuses the first settings page; switching on subscribes the public topic again.
        settings.findViewById(R.id.activity_setting_item_notice).performClick();
        assertEquals(View.VISIBLE, check.getVisibility());
        awaitTopics(PushConfigure.getPublicTopicName());
    }
}
