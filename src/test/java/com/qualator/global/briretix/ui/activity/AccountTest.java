/*
 * Robolectric tests drive the account screens reached from HomeActivity's personal tab against the
 * passport service at base + "/passport". They cover phone and email password login, phone
 * registration, password recovery, password change from settings, and Facebook and Twitter
 * sign-in. gate() opens UserLogonEntryActivity through Home's request for result and keeps that
 * request. After a sub-screen logs in, resumeEntry checks that the entry page restarts the
 * service, and backToHome feeds RESULT_OK back to Home and waits for the user's name. setUp and
 * tearDown reset static state that outlives one test, and endpoints under /test expose SMS codes
 * and attach emails.
 */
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

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.garviria.pass.GlobalPass;
import com.garviria.pass.tools.MD5;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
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

    /**
     * Rebuilt in setUp for each test. The tests read it for the saved user id, BDID and login
     * platform.
     */
    private BrireTixPreferences prefs;
    /**
     * Built by gate() or by changePasswordRefusesWrongOldOne. backToHome receives the result on it
     * and resumes it.
     */
    private ActivityController<HomeActivity> home;
    /**
     * The request Home started for result in gate(). backToHome replays its intent with RESULT_OK,
     * so backToHome works only after gate().
     */
    private ShadowActivity.IntentForResult gate;

    @Before
    public void setUp() throws Exception {
        // Singletons outlive a test's application: fresh preferences, and the passport of this class's stand-in.
        Field field = BrireTixPreferences.class.getDeclaredField("mPreferences");
        field.setAccessible(true);
        // The field is static, so set takes null as its target. The next getInstance then builds a
        // new instance.
        field.set(null, null);
        prefs = BrireTixPreferences.getInstance();
        // As in HomeLiveTest, first install keeps Home's daily-reward popup off the screens these
        // tests click.
        prefs.setFirstInstallApp(true);
        field = GlobalPass.class.getDeclaredField("PASS_URL");
        field.setAccessible(true);
        // Sends the passport calls made through GlobalPass to the same server that register()
        // posts to.
        field.set(null, base + "/passport");
        // Logging out of both SDKs drops any session an earlier test left, so a social click only
        // signs in with a result the test queued.
        LoginManager.getInstance().logOut();
        Twitter.logOut();
    }

    @After
    public void tearDown() {
        // Home's static flag, set by a login, would otherwise reach the next test class.
        HomeActivity.mLoginStatusChanged = false;
    }

    private static void idle() {
        // Runs posted main-thread work, such as a tab switch, before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String toast(int id) {
        // Returns the resource text, not a toast. Callers compare it with ShadowToast's latest
        // text.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void awaitToast(int id) throws Exception {
        await(() -> toast(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the given one started, built as the system would start it. */
    private static <T extends Activity> ActivityController<T> next(Class<T> screen, Activity from) {
        // Takes the started intent off the queue, so two calls on one screen return successive
        // launches. If nothing was started, the intent is null and the test fails here.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Home's personal tab: the user taps Recharge while logged out, and the login gate opens the entry page. */
    private ActivityController<UserLogonEntryActivity> gate() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // idle runs the tab switch's posted work before Recharge is clicked.
        click(home.get(), R.id.home_tab_personal);
        idle();
        click(home.get(), R.id.fragment_personal_recharge);
        // Logged out, Recharge starts the entry page for result. The request code is checked
        // against the app's own LoginManager, not the Facebook class imported above.
        gate = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(com.qualator.global.briretix.ui.manager.LoginManager.LOGIN_RESULT_CODE, gate.requestCode);
        assertEquals(UserLogonEntryActivity.class.getName(), gate.intent.getComponent().getClassName());
        // Home is paused while the entry page is in front. backToHome resumes it later.
        home.pause();
        return Robolectric.buildActivity(UserLogonEntryActivity.class, gate.intent).setup();
    }

    /** The entry page back at the front after a sub-screen logged the user in: it restarts push for the user and closes. */
    private void resumeEntry(ActivityController<UserLogonEntryActivity> entry) {
        final Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes one entry per call, so this drains the earlier starts. The
        // two read after resume are then the entry page's own.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        entry.resume();
        // The order is checked: stop comes first, then start.
        assertEquals("action_stop", shadowOf(app).getNextStartedService().getAction());
        assertEquals("action_start", shadowOf(app).getNextStartedService().getAction());
    }

    /** The entry page has finished with RESULT_OK: Home gets it and shows the user on its personal tab. */
    private void backToHome(ActivityController<UserLogonEntryActivity> entry, String name) throws Exception {
        assertTrue(entry.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry.get()).getResultCode());
        // Hands Home the result for the recorded request, as the system would when the entry page
        // finishes.
        shadowOf(home.get()).receiveResult(gate.intent, Activity.RESULT_OK, null);
        home.resume();
        final TextView shown = (TextView) home.get().findViewById(R.id.fragment_personal_userName);
        // The wait allows the name to be filled in after a reply rather than during resume.
        await(() -> name.equals(shown.getText().toString()));
    }

    /** A phone account made on the passport as RegisterActivity makes one. */
    private static JSONObject register(String pnum, String password) throws Exception {
        // Follows RegisterActivity's steps: send an SMS, read its code from /test/sms, and verify
        // it for an authCode.
        post("/passport/sendMsg", "pnum=" + pnum);
        final String code = new JSONObject(post("/test/sms", "pnum=" + pnum)).getString("code");
        final String auth = new JSONObject(post("/passport/phoneReg", "pnum=" + pnum + "&vcode=" + code))
                .getJSONObject("authInfo").getString("authCode");
        // The passport takes the password as its MD5 hash, both here and in phoneLogin later.
        final String md5 = MD5.toMd5(password);
        // Completes with the hash twice and returns userInfo, whose uid and bduss the tests use.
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

        // An empty account is refused before any request, so the toast is checked at once, and the
        // same holds for an empty password.
        click(screen, R.id.user_logon);
        assertEquals(toast(R.string.user_logon_tips_check_account_null), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_logon_account, "6281200001");
        click(screen, R.id.user_logon);
        assertEquals(toast(R.string.user_logon_tips_check_password_null), ShadowToast.getTextOfLatestToast());
        // A wrong password reaches the server and fails. The user id stays 0, so nothing was
        // saved.
        type(screen, R.id.user_logon_password, "wrong12");
        click(screen, R.id.user_logon);
        awaitToast(R.string.user_logon_tips_fail);
        assertEquals(0, prefs.getUserId());

        type(screen, R.id.user_logon_password, "secret1");
        click(screen, R.id.user_logon);
        awaitToast(R.string.user_logon_tips_success);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Success saves the registered uid and gives BrireTixHttpApi the saved BDID as its bduss.
        // Login platform 0 marks a password login, against 1 for Facebook and 2 for Twitter below.
        assertEquals(user.getLong("uid"), prefs.getUserId());
        assertEquals(prefs.getBDID(), BrireTixHttpApi.getBduss());
        assertEquals(0, prefs.getLoginPlatform());
        resumeEntry(entry);
        backToHome(entry, "user0001");
    }

    @Test
    public void emailLoginRefusesBadAndUnknownEmail() throws Exception {
        final JSONObject user = register("6281200002", "secret2");
        // Attaches an email to the registered uid on the server so that email login can find the
        // account.
        post("/test/email", "uid=" + user.getLong("uid") + "&email=rani@example.com");
        final ActivityController<UserLogonEntryActivity> entry = gate();
        click(entry.get(), R.id.user_logon_entry);
        final UserLogonActivity screen = next(UserLogonActivity.class, entry.get()).get();
        // Switches the form to email login, so the account field is checked as an address.
        click(screen, R.id.user_email_logon);

        // An account without an address form is refused locally. An unknown address then reaches
        // the server and fails, and the attached address succeeds.
        type(screen, R.id.user_logon_account, "rani");
        type(screen, R.id.user_logon_password, "secret2");
        click(screen, R.id.user_logon);
        assertEquals(toast(R.string.user_logon_tips_fail_email_illegal), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_logon_account, "nobody@example.com");
        click(screen, R.id.user_logon);
        awaitToast(R.string.user_logon_tips_account_or_password_fail);

        type(screen, R.id.user_logon_account, "rani@example.com");
        click(screen, R.id.user_logon);
        awaitToast(R.string.user_logon_tips_success);
        assertEquals(user.getLong("uid"), prefs.getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerByPhoneRefusesWrongCode() throws Exception {
        final ActivityController<UserLogonEntryActivity> entry = gate();
        click(entry.get(), R.id.user_register);
        entry.pause();
        final RegisterActivity screen = next(RegisterActivity.class, entry.get()).get();
        // The register button opens RegisterActivity with intent_action_regist. Find-password
        // opens the same screen with another action.
        assertEquals("intent_action_regist", screen.getIntent().getAction());

        // A five-digit number is refused as illegal before the code matters.
        type(screen, R.id.register_input_phone, "62812");
        type(screen, R.id.register_input_verify_code, "111111");
        click(screen, R.id.user_register_verify);
        awaitToast(R.string.register_phone_num_illegal);
        type(screen, R.id.register_input_phone, "6281200003");
        click(screen, R.id.register_get_verify_code);
        awaitToast(R.string.register_get_verity_code_success);
        final String code = new JSONObject(post("/test/sms", "pnum=6281200003")).getString("code");
        // Picks a six-digit code that differs from the real one: 222222 if the server sent 111111,
        // otherwise 111111.
        type(screen, R.id.register_input_verify_code, code.equals("111111") ? "222222" : "111111");
        click(screen, R.id.user_register_verify);
        awaitToast(R.string.register_phone_num_verify_no_match);
        // The right code moves the form to step two, whose password fields become visible.
        type(screen, R.id.register_input_verify_code, code);
        click(screen, R.id.user_register_verify);
        awaitToast(R.string.register_phone_psd_input);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.register_step_two).getVisibility());

        // Matching passwords finish the registration, log the user in, and set the API's bduss
        // from the saved BDID.
        type(screen, R.id.register_input_password, "secret3");
        type(screen, R.id.register_input_confirm_password, "secret3");
        click(screen, R.id.user_register_validation);
        awaitToast(R.string.register_regist_success);
        assertTrue(screen.isFinishing());
        assertEquals(prefs.getBDID(), BrireTixHttpApi.getBduss());
        resumeEntry(entry);
        backToHome(entry, "user0003");
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        final JSONObject user = register("6281200004", "secret4");
        final ActivityController<UserLogonEntryActivity> entry = gate();
        click(entry.get(), R.id.user_logon_entry);
        final ActivityController<UserLogonActivity> logon = next(UserLogonActivity.class, entry.get());
        // Forgot password opens RegisterActivity in find-password mode. The login screen is paused
        // beneath it and resumed later.
        click(logon.get(), R.id.user_get_back_password);
        logon.pause();
        final RegisterActivity find = next(RegisterActivity.class, logon.get()).get();
        assertEquals("intent_action_find_password", find.getIntent().getAction());

        type(find, R.id.register_input_phone, "6281200004");
        click(find, R.id.register_get_verify_code);
        awaitToast(R.string.register_get_verity_code_success);
        type(find, R.id.register_input_verify_code, new JSONObject(post("/test/sms", "pnum=6281200004")).getString("code"));
        click(find, R.id.user_register_verify);
        // Step two is awaited by its visibility rather than by a toast.
        await(() -> find.findViewById(R.id.register_step_two).getVisibility() == View.VISIBLE);
        type(find, R.id.register_input_password, "renewed4");
        type(find, R.id.register_input_confirm_password, "renewed4");
        click(find, R.id.user_register_validation);
        awaitToast(R.string.register_change_pwd_success);
        assertTrue(find.isFinishing());

        logon.resume();
        // Changing the password does not log the user in. The new password then does.
        assertEquals(0, prefs.getUserId());
        type(logon.get(), R.id.user_logon_account, "6281200004");
        type(logon.get(), R.id.user_logon_password, "renewed4");
        click(logon.get(), R.id.user_logon);
        awaitToast(R.string.user_logon_tips_success);
        assertEquals(user.getLong("uid"), prefs.getUserId());
    }

    @Test
    public void changePasswordRefusesWrongOldOne() throws Exception {
        final JSONObject user = register("6281200005", "secret5");
        // Logs in by hand from the registration answer, so Home opens logged in and settings
        // offers the modify row.
        prefs.setBaseId(user.getLong("uid"), user.getString("bduss"));
        BrireTixHttpApi.init(user.getString("uid"), user.getString("bduss"));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.home_tab_personal);
        idle();
        click(home.get(), R.id.fragment_personal_setting);
        final MainSettingsActivity settings = next(MainSettingsActivity.class, home.get()).get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_setting_item_modify_container).getVisibility());
        click(settings, R.id.activity_setting_item_modify);
        final ModifyPasswordActivity screen = next(ModifyPasswordActivity.class, settings).get();

        // Matching new passwords with a wrong current one are refused by the server.
        type(screen, R.id.current_password, "wrong55");
        type(screen, R.id.set_new_password, "renewed5");
        type(screen, R.id.input_password_again, "renewed5");
        click(screen, R.id.modify_password_submit);
        awaitToast(R.string.modify_password_fail);
        type(screen, R.id.current_password, "secret5");
        click(screen, R.id.modify_password_submit);
        awaitToast(R.string.modify_password_success);
        assertTrue(screen.isFinishing());
        // A direct phoneLogin with the new password's hash answers status 0, which shows the
        // change reached the server.
        assertEquals(0, new JSONObject(post("/passport/phoneLogin", "pnum=6281200005&passwd=" + MD5.toMd5("renewed5")))
                .getJSONObject("message").getInt("status"));
    }

    @Test
    public void facebookSignInAfterACancelledOne() throws Exception {
        final ActivityController<UserLogonEntryActivity> entry = gate();
        // This button only toasts the string of the same name, and no sign-in follows.
        click(entry.get(), R.id.activity_user_logon_entry_kaskus);
        assertEquals(toast(R.string.activity_user_logon_entry_kaskus), ShadowToast.getTextOfLatestToast());
        // With no result queued, the Facebook click fails and nothing is saved.
        click(entry.get(), R.id.user_logon_facebook);
        awaitToast(R.string.user_logon_tips_fail);
        assertEquals(0, prefs.getUserId());

        // Queues the token the next Facebook login returns. Its name is what Home shows
        // afterwards.
        LoginManager.setNextResult(new AccessToken("fb-token", "fb-1001", "Dewi", "dewi@example.com",
                Arrays.asList("public_profile", "email")));
        click(entry.get(), R.id.user_logon_facebook);
        awaitToast(R.string.user_logon_tips_success);
        assertEquals(1, prefs.getLoginPlatform());
        assertEquals(prefs.getBDID(), BrireTixHttpApi.getBduss());
        backToHome(entry, "Dewi");
    }

    @Test
    public void twitterSignInAfterACancelledOne() throws Exception {
        final ActivityController<UserLogonEntryActivity> entry = gate();
        // As with Facebook, a click without a queued session fails first.
        click(entry.get(), R.id.user_logon_twitter);
        awaitToast(R.string.user_logon_tips_fail);
        assertEquals(0, prefs.getUserId());

        // The queued session makes the next click succeed, and platform 2 is saved.
        TwitterAuthClient.setNextResult(new TwitterSession(new TwitterAuthToken("tw-token"), 2002L, "Rama"));
        click(entry.get(), R.id.user_logon_twitter);
        awaitToast(R.string.user_logon_tips_success);
        assertEquals(2, prefs.getLoginPlatform());
        backToHome(entry, "Rama");
    }
}
