/*
 * Robolectric tests drive HomeActivity's live tab against the HTTP server at base inherited from
 * StandInServerTest. They check the list's row types and banner clicks, the player-library gate
 * before a room opens, the daily reward popup, online-time recording, a resumed gift download, and
 * how launch intents route to a room or the notices. The home helper builds the activity from a
 * given intent and waits until the list loads or a toast appears, and list, awaitRoom and field
 * are shared by the tests. setUp runs before each test, so a test that wants a logged-in user or
 * the reward popup has to change that state itself.
 */
package com.qualator.global.briretix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.cyberplayer.utils.VersionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.OnLinePushBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.download.DownloadStaticPool;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.ExternalStorageTool;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.RecommendActivity;
import com.qualator.global.briretix.ui.manager.MainManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's live tab, the player-library gate, login reward, online time, gift download and room intents. */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveTest extends StandInServerTest {

    @Before
    public void setUp() {
        // Base id 0 means each test starts without a user until it calls login. The first-install
        // flag set next keeps the reward popup away, so the daily-reward test turns it off.
        BrireTixPreferences.getInstance().setBaseId(0, "");
        BrireTixPreferences.getInstance().setFirstInstallApp(true);
    }

    /**
     * Reads the whole body of a GET on base + path into memory, one byte at a time.
     * try-with-resources closes the stream, and any I/O failure propagates to the test.
     */
    private static byte[] get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop. The write sits in the update
            // clause, so the loop body is empty.
            for (int b; (b = in.read()) >= 0; out.write(b)) {
            }
            return out.toByteArray();
        }
    }

    /** HomeActivity as SplashActivity or a notification starts it, with the live list loaded or failed. */
    private static ActivityController<HomeActivity> home(Intent intent) throws Exception {
        // setup runs create, start and resume. The caller's extras and action stay on the intent,
        // and setClass only fills in the HomeActivity component.
        final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        final ListView list = list(home.get());
        // More than two adapter entries means rows beyond the first and last positions, which the
        // row test skips. Any toast stands for the failed case, so this returns in both cases and
        // callers check which one happened.
        await(() -> list.getAdapter().getCount() > 2 || ShadowToast.shownToastCount() > 0);
        return home;
    }

    private static ListView list(HomeActivity home) {
        // The pull-to-refresh wrapper holds the real ListView, and the tests read adapter
        // positions and views from it.
        return ((PullToRefreshListView) home.findViewById(R.id.fragment_live_pullToListView)).getRefreshableView();
    }

    private static AnchorBean awaitRoom(HomeActivity home) throws Exception {
        // Peeking leaves the intent queued, so the following get takes exactly that one. The
        // assert fails if anything but AnchorRoomActivity was started first.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        final Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.qualator.global.briretix.ui.activity.AnchorRoomActivity", next.getComponent().getClassName());
        // The room travels as a serializable AnchorBean under intent_data, and callers read its
        // roomId.
        return (AnchorBean) next.getSerializableExtra("intent_data");
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones.
        // setAccessible lets the tests read and write private state such as HomeActivity's
        // recorder and popup.
        final Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }


    @Test
    public void liveListBannerSectionsRefreshAndEmptyView() throws Exception {
        // Follows the id 100000001 before Home loads, so the follow section has content. Two
        // follow rows appear in the expected list below.
        login("fb-live");
        BrireTixHttpApi.requestFollow("100000001", "0");
        final HomeActivity home = home(new Intent()).get();
        final ListView list = list(home);
        final List<String> rows = new ArrayList<>();
        // Skips position 0 and the last position and reads only the rows in between. Each is an
        // IListItemBean whose type names its section.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            rows.add(((IListItemBean) list.getAdapter().getItem(i)).getItemType());
        }
        // Thirteen rows in order: one top banner, two each of follow, recommend and ugc, then
        // three of type 1 and three of type 2.
        assertEquals(Arrays.asList("top", "follow", "follow", "recommend", "recommend", "ugc", "ugc", "1", "1", "1", "2", "2", "2"), rows);
        // The banner's dot indicator holds three children.
        assertEquals(3, ((ViewGroup) list.findViewById(R.id.fragment_live_item_top_banner_dots)).getChildCount());

        // Banner: type 2 enters the room (the player library is in place), type 1 opens the browser.
        assertTrue(home.getFileStreamPath(VersionManager.getInstance().getCurrentVersion()).createNewFile());
        // setCurrentItem with false jumps without animation. Each attached page of the pager is
        // then clicked in turn.
        final ViewPager banner = (ViewPager) list.findViewById(R.id.fragment_live_item_viewPager);
        banner.setCurrentItem(2, false);
        final List<Object> opened = new ArrayList<>();
        // ViewPager keeps only the pages near the current one as children, so the loop clicks
        // whichever are attached. Each click has to start one activity, or the next intent is null
        // and reading it fails.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            final Intent next = shadowOf(home).getNextStartedActivity();
            // A browser intent carries intent_path. A room intent carries the AnchorBean, and its
            // room id is taken from it.
            opened.add(next.hasExtra("intent_path") ? next.getStringExtra("intent_path")
                    : ((AnchorBean) next.getSerializableExtra("intent_data")).roomId);
        }
        // containsAll accepts extra or repeated entries, so the check only needs the help page and
        // room 1001 somewhere among the clicks. The list is printed if the check fails.
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(base + "/web/help", 1001)));

        // Pulling with the server gone: the error toast and the list's empty view.
        BrireTixHttpApi.BASE_URL = "http://127.0.0.1:1";
        // With BASE_URL pointed at an address where no API answers, the pull's refresh request
        // fails.
        pullDown(home.findViewById(R.id.fragment_live_pullToListView));
        // The failed refresh shows the http_error toast and fills the empty view's error_content
        // with list_network_error.
        await(() -> home.getString(R.string.http_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(home.getString(R.string.list_network_error),
                ((TextView) list.getEmptyView().findViewById(R.id.error_content)).getText().toString());
        // BASE_URL is static, so it is restored before the recommend page below loads from the
        // server.
        BrireTixHttpApi.BASE_URL = base;

        // The follow row's last cell opens the recommend page, which pages on from the stand-in.
        list.findViewById(R.id.fragment_live_item_fol_empty_div).performClick();
        final Intent section = shadowOf(home).getNextStartedActivity();
        // The section intent names its list through intent_params, and RecommendActivity is built
        // from that same intent.
        assertEquals("recomendList", section.getStringExtra("intent_params"));
        final RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, section).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.fragment_recommend_listView);
        final ListView pageList = pull.getRefreshableView();
        // The first page brings the recommend adapter to four entries.
        await(() -> pageList.getAdapter().getCount() == 4);
        assertEquals("Ayu", ((TextView) pageList.findViewById(R.id.fragment_recommend_list_item_nickNameF)).getText());
        // Scroll state 0 is SCROLL_STATE_IDLE. Handing it to the wrapper's scroll listener asks
        // for the next page.
        pull.onScrollStateChanged(pageList, 0);
        // The server has nothing more, so the no-record toast shows and the count stays at four:
        // nothing was appended.
        await(() -> page.getString(R.string.error_type_have_no_record).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, pageList.getAdapter().getCount());
    }

    @Test
    public void cellEntersRoomThroughThePlayerLibraryGate() throws Exception {
        // No player file exists yet, so checkMediaSoLibrary is false and the first cell click must
        // go through the gate.
        final HomeActivity home = home(new Intent()).get();
        assertFalse(MainManager.checkMediaSoLibrary(home));
        list(home).findViewById(R.id.fragment_live_item_header_div).performClick();
        // The gate shows a loading dialog while it prepares the library. The dialog is gone once
        // the room starts, the check turns true, and libcyberplayer-core.so is in the files dir.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(1001, awaitRoom(home).roomId);
        assertFalse(loading.isShowing());
        assertTrue(MainManager.checkMediaSoLibrary(home));
        assertTrue(home.getFileStreamPath("libcyberplayer-core.so").exists());

        // With the library present, the second click starts the room without a wait: the intent is
        // already queued when performClick returns.
        list(home).findViewById(R.id.fragment_live_item_header_div).performClick();
        assertEquals(1001, ((AnchorBean) shadowOf(home).getNextStartedActivity().getSerializableExtra("intent_data")).roomId);
    }

    @Test
    public void dailyRewardOnlineTimeAndGiftDownload() throws Exception {
        // downloadedMvTasks is static, so it is emptied so that no earlier task counts as done.
        // Deleting 3.gift means the later wait on its existence proves a fresh download.
        DownloadStaticPool.downloadedMvTasks.clear();
        final File dir = new File(ExternalStorageTool.MvDownloadPath), done = new File(dir, "3.gift");
        done.delete();
        dir.mkdirs();
        // 3.tmp gets the gift's first 100 bytes as the partial file to continue from. The gift
        // must be at least 100 bytes long, or write throws IndexOutOfBoundsException.
        final byte[] gift = get("/static/gift/3.gift");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "3.tmp"))) {
            out.write(gift, 0, 100);
        }
        final UserInfoBean user = login("fb-reward");
        // Turning off first install lets the daily-reward popup appear. With it on,
        // noRewardOnFirstInstall shows that no popup is shown.
        BrireTixPreferences.getInstance().setFirstInstallApp(false);
        final ActivityController<HomeActivity> home = home(new Intent());
        // The popup is built and shown after the list loads, so the test waits for a latest popup
        // and for its showing state.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        final PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Daily gold", ((TextView) pop.getContentView().findViewById(R.id.textv_gift_title)).getText());
        // Claiming the reward brings the server's toast and dismisses the popup.
        pop.getContentView().findViewById(R.id.btn_receive_gift).performClick();
        await(() -> "Reward received".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pop.isShowing());

        // A minute online is recorded on the next resume; the gift resumed from byte 100 with a Range request.
        final Object record = field(HomeActivity.class, "mRecordManager").get(home.get());
        final Field start = field(record.getClass(), "mStartTime");
        start.setLong(record, start.getLong(record) - 61000);
        home.pause().resume();
        // The server's test endpoint answers with the online seconds recorded for this uid. The
        // wait holds once at least 61 have arrived.
        await(() -> new JSONObject(new String(get("/test/online?uid=" + user.userId), "UTF-8")).getInt("online") >= 61);
        await(done::exists);
        // Byte-for-byte equality with the full gift shows that the kept 100 bytes and the fetched
        // rest joined with no gap or overlap.
        assertArrayEquals(gift, Files.readAllBytes(done.toPath()));

        // Taken today: the next start builds the popup but does not show it.
        final HomeActivity again = home(new Intent()).get();
        // Waiting for the private field to become non-null proves the popup was built. isShowing
        // false then shows it was held back.
        final Field win = field(HomeActivity.class, "mLoginRewardPopWin");
        await(() -> win.get(again) != null);
        assertFalse(((PopupWindow) win.get(again)).isShowing());
    }

    @Test
    public void noRewardOnFirstInstall() throws Exception {
        login("fb-first");
        home(new Intent());
        // Advances the main looper by two seconds of fake time so that any delayed popup would
        // have run. A null latest popup means none was ever shown in this application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void intentsAndNotificationsOpenARoomOrTheNotices() throws Exception {
        final AnchorBean anchor = new AnchorBean();
        anchor.roomId = 1003;
        // An AnchorBean placed directly under intent_data makes Home start that room.
        assertEquals(1003, awaitRoom(home(new Intent().putExtra("intent_data", anchor)).get()).roomId);

        final OnLinePushBean push = new OnLinePushBean();
        push.roomId = 1002;
        // A notification payload is a Bundle under intent_data. With intent_path 1000 and an
        // OnLinePushBean, Home starts the pushed room.
        final Bundle payload = new Bundle();
        payload.putInt("intent_path", 1000);
        payload.putSerializable("intent_data", push);
        assertEquals(1002, awaitRoom(home(new Intent().putExtra("intent_data", payload)).get()).roomId);

        payload.putInt("intent_path", 1002);
        // Path 1002 starts nothing while logged out. After login, the same payload opens
        // ClipsNotifiActivity.
        assertNull(shadowOf(home(new Intent().putExtra("intent_data", payload)).get()).getNextStartedActivity());
        login("fb-notify");
        assertEquals("com.qualator.global.briretix.ui.activity.ClipsNotifiActivity", shadowOf(home(new Intent()
                .putExtra("intent_data", payload)).get()).getNextStartedActivity().getComponent().getClassName());
    }
}
