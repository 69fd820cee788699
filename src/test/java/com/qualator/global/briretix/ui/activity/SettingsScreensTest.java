/*
 * Covers the settings screens and the in-app browser under Robolectric, against the server the
 * base class reaches through base, login and post. open builds any activity through setup, and
 * click clicks a view and returns the intent Robolectric recorded. text reads a TextView, and
 * lastDownload returns the URI of the newest request on a DownloadManager shadow. The tests cover
 * the settings rows, a language switch and back, feedback checks and storage, and the about
 * screen's version check with update download and install. They also cover Home's update prompt
 * and the browser's cookie, user agent and JavaScript login bridge. The about test raises the
 * server's release to 1.1 and sets it back to 1.0 at its end.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.share.BrireTixPreferences;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings' rows, language, feedback, about and update, and the in-app browser, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends StandInServerTest {

    @Before
    public void setUp() {
        // Resets the base id and sets the first-install flag before each test so screens start
        // from the same preferences.
        BrireTixPreferences.getInstance().setBaseId(0, "");
        BrireTixPreferences.getInstance().setFirstInstallApp(true);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity to resumed, so its views exist and start-up requests are
        // already under way when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and returns the screen it starts. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Uri lastDownload(DownloadManager downloads) {
        // Request indices start at 0, so count minus one is the newest. For example, with 2
        // requests queued, index 1 is read.
        return shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri();
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        login("fb-rows");
        final MainSettingsActivity settings = open(MainSettingsActivity.class, new Intent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_setting_item_modify_container).getVisibility());
        assertEquals(settings.getString(R.string.main_settings_user_logon_out), text(settings, R.id.main_settings_logon_out));
        // Short class names are collected in click order, so one list comparison checks the four
        // targets and their order.
        final List<String> opened = new ArrayList<>();
        for (int id : new int[] {R.id.activity_setting_item_modify, R.id.activity_setting_item_language,
                R.id.activity_setting_item_feedback, R.id.activity_setting_item_about}) {
            opened.add(click(settings, id).getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".ui.activity.ModifyPasswordActivity", ".ui.activity.LanguageChangeActivity",
                ".ui.activity.FeedBackActivity", ".ui.activity.AboutActivity"), opened);
        // The rating row opens an ACTION_VIEW intent on the Play Store page for the app's package,
        // not a screen of the app.
        final Intent rate = click(settings, R.id.activity_setting_item_mark);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.qualator.global.briretix", rate.getDataString());
        final Intent agreement = click(settings, R.id.activity_setting_item_agree);
        // The agreement row passes the server's agreement URL in intent_path, which the last test
        // loads in the browser.
        assertEquals(base + "/web/agreement", agreement.getStringExtra("intent_path"));
    }

    @Test
    public void languageRestartsHomeInIt() throws Exception {
        final LanguageChangeActivity language = open(LanguageChangeActivity.class, new Intent());
        assertEquals(View.VISIBLE, language.findViewById(R.id.english_selected).getVisibility());
        language.findViewById(R.id.language_indonesian_layout).performClick();
        // The confirm button restarts Home with FLAG_ACTIVITY_CLEAR_TOP, and a Home built from
        // that intent shows the found tab's label in the chosen language.
        final Intent home = click(language, R.id.anchor_room_select_btn);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Jelajahi", text(open(HomeActivity.class, home), R.id.home_tab_found));

        // English is chosen again before the test ends, and the found tab must read "Discover"
        // once more.
        final LanguageChangeActivity back = open(LanguageChangeActivity.class, new Intent());
        back.findViewById(R.id.language_english_layout).performClick();
        assertEquals("Discover", text(open(HomeActivity.class, click(back, R.id.anchor_room_select_btn)), R.id.home_tab_found));
    }

    @Test
    public void feedbackIsStoredWithinItsLimit() throws Exception {
        final FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        // An empty submit is refused with a toast, checked without waiting.
        feedback.findViewById(R.id.anchor_room_select_btn).performClick();
        assertEquals(feedback.getString(R.string.feed_back_content_is_null), ShadowToast.getTextOfLatestToast());

        final EditText content = (EditText) feedback.findViewById(R.id.feed_back_content);
        // Typing 1200 characters leaves 1000 in the field and the counter at "1000/1000", so the
        // limit is enforced while typing, not only on submit.
        final char[] tooLong = new char[1200];
        Arrays.fill(tooLong, 'a');
        content.setText(new String(tooLong));
        await(() -> content.length() == 1000);
        assertEquals("1000/1000", text(feedback, R.id.feed_back_words_num));

        content.setText("The gift list is slow");
        feedback.findViewById(R.id.anchor_room_select_btn).performClick();
        await(() -> feedback.getString(R.string.feed_back_success_tips).equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the field.
        assertEquals("", content.getText().toString());
        // The feedback endpoint returns the stored entries as JSON. Entry 0 is the one just sent,
        // along with the product line and app version the app attached.
        final JSONObject stored = new JSONObject(post("/test/feedback", "")).getJSONArray("feedback").getJSONObject(0);
        assertEquals("The gift list is slow", stored.getString("description"));
        assertEquals("127", stored.getString("productLine"));
        assertEquals("1.0", stored.getString("appVersion"));
    }

    @Test
    public void aboutShowsTheVersionAndAnUpdateDownloads() throws Exception {
        final AboutActivity about = open(AboutActivity.class, new Intent());
        assertEquals("Version 1.0", text(about, R.id.about_upgrade_info));
        // With the server's release at 1.0, the check finds nothing newer and only shows the
        // latest-version toast.
        await(() -> about.getString(R.string.briretix_about_latest_version_tips).equals(ShadowToast.getTextOfLatestToast()));

        // Raising the server's release to 1.1 makes a newly built about screen show the update
        // button.
        post("/test/release", "version=1.1");
        final AboutActivity newer = open(AboutActivity.class, new Intent());
        final View upgrade = newer.findViewById(R.id.about_version_upgrade);
        await(() -> upgrade.getVisibility() == View.VISIBLE);
        assertEquals("Update to 1.1", text(newer, R.id.about_version_upgrade));
        upgrade.performClick();
        final DownloadManager downloads = (DownloadManager) newer.getSystemService(Context.DOWNLOAD_SERVICE);
        final String apk = base + "/static/app/BrireTix-1.1.apk";
        assertEquals(Uri.parse(apk), lastDownload(downloads));
        // Reads the first byte of the served APK. An APK is a ZIP archive, and a ZIP archive
        // starts with 'P'.
        try (InputStream in = new URL(apk).openStream()) {
            assertEquals('P', in.read());
        }
        // Once the platform has the file, the installer opens it.
        final long id = shadowOf(downloads).getRequestCount() - 1;
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        newer.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The installer is recognised by the package-archive MIME type on the started intent.
        assertEquals("application/vnd.android.package-archive", shadowOf(newer).getNextStartedActivity().getType());

        // Home asks on start, and its download button enqueues the same file.
        final HomeActivity home = open(HomeActivity.class, new Intent());
        // Home is built while the server still reports 1.1, so an update dialog is expected.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        final DownloadManager homeDownloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // The count is taken before the click, so the check below proves exactly one download was
        // added.
        final int queued = shadowOf(homeDownloads).getRequestCount();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(queued + 1, shadowOf(homeDownloads).getRequestCount());
        assertEquals(Uri.parse(apk), lastDownload(homeDownloads));
        // Sets the server's release back to 1.0 so later tests see no update.
        post("/test/release", "version=1.0");
    }

    @Test
    public void agreementOpensInTheInnerBrowserWithTheLogin() throws Exception {
        final UserInfoBean user = login("fb-browser");
        // The intent comes from the settings row click, so the browser opens the way the app opens
        // it.
        final Intent intent = click(open(MainSettingsActivity.class, new Intent()), R.id.activity_setting_item_agree);
        final InnerBrowserActivity browser = open(InnerBrowserActivity.class, intent);
        final WebView web = (WebView) browser.findViewById(R.id.activity_innerbrowser_webView);
        assertEquals(base + "/web/agreement", shadowOf(web).getLastLoadedUrl());
        // The user agent must end with " HubApp/1.0", and the login token must be set as the BDUSS
        // cookie for the page's URL.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" HubApp/1.0"));
        assertEquals("BDUSS=" + user.bduss, CookieManager.getInstance().getCookie(base + "/web/agreement"));

        // A page's nativeAndroid.loginApp(redirect) opens login; back logged in, the redirect loads.
        final Object bridge = shadowOf(web).getJavascriptInterface("nativeAndroid");
        // The object registered on the WebView as nativeAndroid is found and its loginApp is
        // invoked by reflection, as a page's script would call it.
        bridge.getClass().getMethod("loginApp", String.class).invoke(bridge, base + "/web/help");
        final Intent login = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(UserLogonEntryActivity.class.getName(), login.getComponent().getClassName());
        // The login is started for result. Reporting RESULT_OK back to the browser makes it load
        // the redirect URL that was passed to loginApp.
        shadowOf(browser).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(base + "/web/help", shadowOf(web).getLastLoadedUrl());
    }
}
