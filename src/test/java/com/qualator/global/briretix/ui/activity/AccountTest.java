package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garviria.pass.GlobalPass;
import com.garviria.pass.tools.MD5;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.manager.LoginManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from Home's login gate: password login, register, find and change the password, social sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StandInServerTest {

    private BrireTixPreferences prefs;
    private ActivityController<HomeActivity> home;
    private ShadowActivity.IntentForResult gate;

    @Before
    public void setUp() throws Exception {
        // Singletons outlive a test's application: fresh preferences, and the passport of this class's stand-in.
        Field field = BrireTixPreferences.class.getDeclaredField("mPreferences");
        field.setAccessible(true);
        field.set(null, null);
        prefs = BrireTixPreferences.getInstance();
        prefs.setFirstInstallApp(true);
        field = GlobalPass.class.getDeclaredField("PASS_URL");
        field.setAccessible(true);
        field.set(null, base + "/passport");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void awaitToast(int id) throws Exception {
        await(() -> toast(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the given one started, built as the system would start it. */
    private static <T extends Activity> ActivityController<T> next(Class<T> screen, Activity from) {
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Home's personal tab: the user taps Recharge while logged out, and the login gate opens the entry page. */
    private ActivityController<UserLogonEntryActivity> gate() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.home_tab_personal);
        idle();
        click(home.get(), R.id.fragment_personal_recharge);
        gate = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_RESULT_CODE, gate.requestCode);
        assertEquals(UserLogonEntryActivity.class.getName(), gate.intent.getComponent().getClassName());
        home.pause();
        return Robolectric.buildActivity(UserLogonEntryActivity.class, gate.intent).setup();
    }

    /** The entry page comes back to the front after a sub-screen, finishes with RESULT_OK and Home goes on. */
    private void backToHome(ActivityController<UserLogonEntryActivity> entry, String name) throws Exception {
        entry.pause().resume();
        assertTrue(entry.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry.get()).getResultCode());
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals("action_stop", shadowOf(app).getNextStartedService().getAction());
        assertEquals("action_start", shadowOf(app).getNextStartedService().getAction());
        shadowOf(home.get()).receiveResult(gate.intent, Activity.RESULT_OK, null);
        home.resume();
        final TextView shown = (TextView) home.get().findViewById(R.id.fragment_personal_userName);
        await(() -> name.equals(shown.getText().toString()));
    }

    /** A phone account made on the passport as RegisterActivity makes one. */
    private static JSONObject register(String pnum, String password) throws Exception {
        post("/passport/sendMsg", "pnum=" + pnum);
        final String code = new JSONObject(post("/test/sms", "pnum=" + pnum)).getString("code");
        final String auth = new JSONObject(post("/passport/phoneReg", "pnum=" + pnum + "&vcode=" + code))
                .getJSONObject("authInfo").getString("authCode");
        final String md5 = MD5.toMd5(password);
        return new JSONObject(post("/passport/completePhoneReg", "pnum=" + pnum + "&authcode=" + auth + "&passwd=" + md5
                + "&passwdagain=" + md5)).getJSONObject("userInfo");
    }

    @Test
    public void phoneLoginRefusesEmptyAndWrongPassword() throws Exception {
        final JSONObject user = register("6281200001", "secret1");
        final ActivityController<UserLogonEntryActivity> entry = gate();
        click(entry.get(), R.id.user_logon_entry);
        entry.pause();
        final ActivityController<UserLogonActivity> logon = next(UserLogonActivity.class, entry.get());
        final UserLogonActivity screen = logon.get();

        click(screen, R.id.user_logon);
        assertEquals(toast(R.string.user_logon_tips_check_account_null), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_logon_account, "6281200001");
        click(screen, R.id.user_logon);
        assertEquals(toast(R.string.user_logon_tips_check_password_null), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_logon_password, "wrong12");
        click(screen, R.id.user_logon);
        awaitToast(R.string.user_logon_tips_fail);
        assertEquals(0, prefs.getUserId());

        type(screen, R.id.user_logon_password, "secret1");
        click(screen, R.id.user_logon);
        awaitToast(R.string.user_logon_tips_success);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(user.getLong("uid"), prefs.getUserId());
        assertEquals(prefs.getBDID(), BrireTixHttpApi.getBduss());
        assertEquals(0, prefs.getLoginPlatform());
        backToHome(entry, "user0001");
    }
}
