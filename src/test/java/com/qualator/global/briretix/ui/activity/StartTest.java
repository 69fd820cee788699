/*
 * Drives the app under Robolectric from SplashActivity, through the three-page guide, to
 * HomeActivity, against the server that StandInServerTest provides. firstRun and next chain the
 * screens: each step reads the intent that the finishing activity started, asserts that the
 * activity is finishing, and builds the next screen from that intent. start prints the visible
 * texts of every live-list row through texts, then checks that the first anchor served by the home
 * endpoint is among them. The other tests cover a later launch that skips the guide, and Home's
 * tabs, red dot and double back press. setUp rebuilds the preferences instance before each test,
 * so the launch flags start empty.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.tools.UserTools;

import java.lang.reflect.Field;
import java.security.Permission;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app from its launcher activity against the stand-in server. start() is README's start command: it prints
 * what Home shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInServerTest {

    /**
     * Fetched in setUp only after the static field is cleared, so the tests read the flags the
     * activities wrote during this test.
     */
    private BrireTixPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The preferences singleton outlives a test's application: a fresh one reads this test's (empty) files.
        final Field field = BrireTixPreferences.class.getDeclaredField("mPreferences");
        field.setAccessible(true);
        // A null receiver is accepted because mPreferences is static; without this reset, a
        // previous test's first-launch and version flags would carry over, and Splash could skip
        // the guide.
        field.set(null, null);
        prefs = BrireTixPreferences.getInstance();
    }


    /**
     * Walks the view tree depth first and joins the text of each visible TextView with " | ", for
     * example "Ayu | Live" for a row with two labels. A view that is not VISIBLE is dropped
     * together with its whole subtree, so hidden labels never reach the output.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup runs
        // zero iterations and needs no separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The screen the finished one opened, as the system would start it. */
    private static <T extends Activity> ActivityController<T> next(Class<T> screen, Activity from) {
        // Robolectric removes the intent from the started-activity queue as it returns it, so
        // calling this twice on the same activity does not see the same intent again.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        // Building from the captured intent carries its extras to the new screen, and setup()
        // drives it through creation to a resumed, visible state.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A first run: Splash opens the guide, the user swipes its three pages and taps Enter. */
    private static ActivityController<HomeActivity> firstRun() {
        // With the preferences reset in setUp, Splash must start TipsActivity; next fails if it
        // starts anything else.
        final Activity tips = next(TipsActivity.class, Robolectric.buildActivity(SplashActivity.class).setup().get()).get();
        final ViewPager pager = (ViewPager) tips.findViewById(R.id.viewpager);
        final ViewGroup dots = (ViewGroup) tips.findViewById(R.id.linearlayout_selector);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Runs twice, for pages 1 and 2, so it ends on the last index; each pass is a leftward
        // fake drag of 100 pixels, then setCurrentItem without animation, so the page is reached
        // without waiting for a scroll to settle.
        for (int page = 1; page < 3; page++) {
            pager.beginFakeDrag();
            pager.fakeDragBy(-100);
            pager.endFakeDrag();
            pager.setCurrentItem(page, false);
        }
        // On the last page the person view is shown, and the third dot's drawable is checked
        // against tips_onselect and the first dot's against tips_unselect, by the resource id each
        // drawable was created from.
        assertEquals(View.VISIBLE, tips.findViewById(R.id.person).getVisibility());
        assertEquals(R.drawable.tips_onselect, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tips_unselect, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Enter must finish the guide; next asserts this and returns Home set up from the intent
        // the guide started.
        tips.findViewById(R.id.button_enter).performClick();
        return next(HomeActivity.class, tips);
    }

    @Test
    public void start() throws Exception {
        final HomeActivity home = firstRun().get();
        // A first run is expected to start a service whose action is "action_start"; the other
        // tests find none queued after a later launch.
        assertEquals("action_start", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // After the guide, the first-launch flag is off, the first-install flag is on and the
        // recorded version equals the build's version code; laterLaunchOpensHome expects the
        // first-install flag to be off instead.
        assertFalse(prefs.isFirstLaunch());
        assertTrue(prefs.isFirstInstallApp());
        assertEquals(BrireTixConstant.Global.VERSION_CODE, prefs.getVersionRecord());

        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.fragment_live_pullToListView))
                .getRefreshableView();
        // The condition is polled, and it reads list.getAdapter() on each poll, so it sees
        // whatever adapter the list holds at that moment; the test goes on only once the count
        // exceeds two.
        await(() -> list.getAdapter().getCount() > 2);
        final ListAdapter rows = list.getAdapter();
        final StringBuilder shown = new StringBuilder("Home, tab " + ((TextView) home.findViewById(R.id.home_tab_live)).getText() + ":");
        for (int i = 0; i < rows.getCount(); i++) {
            // getView is called without a recycled view, and the row is not attached to the list,
            // so it is measured and laid out by hand. The width is pinned to the list's width, and
            // a height spec of 0 means UNSPECIFIED, so the row takes its natural height before
            // texts reads it.
            final View row = rows.getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            final StringBuilder cell = new StringBuilder();
            texts(row, cell);
            // A row that yields no visible text adds nothing; every other row goes on its own
            // line, indented by two spaces under the heading.
            shown.append(cell.length() > 0 ? "\n  " + cell : "");
        }
        // The printed block is the output the class comment describes for start.
        System.out.println(shown);
        // Home shows the first anchor the stand-in serves from its catalogue: recommended, else a new host.
        final JSONObject served = new JSONObject(post("/api/live/home", "")).getJSONObject("data");
        // For example, if recommendList is empty and ugcList's first entry has nickName "Rina",
        // the check below requires "Rina" somewhere in the printed rows.
        final JSONArray first = served.getJSONArray("recommendList").length() > 0 ? served.getJSONArray("recommendList")
                : served.getJSONArray("ugcList");
        // This is a substring match on the whole printed text, so the row position and the text
        // around the name are not checked.
        assertTrue(shown.toString().contains(first.getJSONObject(0).getString("nickName")));
    }

    @Test
    public void laterLaunchOpensHome() {
        // Marks the launch as done, records the current version and turns notifications off; from
        // this state Splash goes straight to Home, and no service is found in the started-service
        // queue.
        prefs.firstLaunch();
        prefs.setVersionRecord();
        prefs.setNotifySetting(false);
        next(HomeActivity.class, Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(prefs.isFirstInstallApp());
    }

    @Test
    public void homeTabsRedDotAndBackTwice() throws Exception {
        // Builds one new like for the dot: "me" publishes a feed, reads its id from the first item
        // of the clips list, switches to "fan" to like it, then switches the API identity back and
        // saves "me" as the app user, so Home opens logged in as the feed's author.
        final UserInfoBean me = BrireTixHttpApi.requesthaLogin("fb-home", "facebook", "t", "{}").getDataEntity();
        BrireTixHttpApi.init(String.valueOf(me.userId), me.bduss);
        BrireTixHttpApi.requestPublishFeed("hello", "", null);
        final String feed = BrireTixHttpApi.requestClipsDynamic(0, 1).getDataEntity().getListDynamic().get(0).feedId;
        final UserInfoBean fan = BrireTixHttpApi.requesthaLogin("fb-fan", "facebook", "t", "{}").getDataEntity();
        BrireTixHttpApi.init(String.valueOf(fan.userId), fan.bduss);
        BrireTixHttpApi.requestClipsLike(feed);
        BrireTixHttpApi.init(String.valueOf(me.userId), me.bduss);
        UserTools.saveUser(me);

        final ActivityController<HomeActivity> controller = firstRun();
        final HomeActivity home = controller.get();
        final TextView dot = (TextView) home.findViewById(R.id.home_tab_clips_dot);
        // The dot is filled in asynchronously, so the test polls for it to become visible before
        // reading its count of 1, which matches the single like.
        await(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("1", dot.getText().toString());

        // The tabs and tags arrays are aligned by index, and the order ends on live, so the loop
        // returns Home to its starting tab.
        final int[] tabs = {R.id.home_tab_clips, R.id.home_tab_found, R.id.home_tab_personal, R.id.home_tab_live};
        final String[] tags = {"clips", "found", "personal", "live"};
        assertTrue(home.findViewById(R.id.home_tab_live).isSelected());
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Runs the posted fragment transaction before the fragment manager is read; otherwise
            // findFragmentById could still return the previous tab's fragment.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tags[i], home.getSupportFragmentManager().findFragmentById(R.id.home_content).getTag());
            assertTrue(home.findViewById(tabs[i]).isSelected());
            // (i + 3) % 4 is the tab clicked before this one: for i = 0 it is index 3, live, which
            // was selected before the loop; for i = 1 it is clips.
            assertFalse(home.findViewById(tabs[(i + 3) % 4]).isSelected());
        }

        UserTools.logout();
        // The user is logged out, then Home is paused and resumed; after resuming, the dot must be
        // GONE.
        controller.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());

        // The same ACTION_DOWN event is dispatched twice: the first press only shows the
        // exit-confirm toast and leaves Home running.
        final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals(home.getString(R.string.app_exit_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second press ends the process with System.exit, which the test stops.
        System.setSecurityManager(new SecurityManager() {
            // The empty override lets every other permission check pass, so installing this
            // manager blocks nothing but exit.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the second press's System.exit into an exception that the catch below
                // receives, instead of ending the test JVM.
                throw new SecurityException();
            }
        });
        try {
            home.dispatchKeyEvent(back);
            // Reached only if the second press returns without calling System.exit.
            fail();
        } catch (SecurityException exit) {
            // Home has already been told to finish by the time exit is attempted.
            assertTrue(home.isFinishing());
        } finally {
            // Runs on every path, so later tests and the runner can exit normally.
            System.setSecurityManager(null);
        }
    }
}
