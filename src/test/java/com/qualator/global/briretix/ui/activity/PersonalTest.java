/*
 * Checks the personal tab of HomeActivity under Robolectric, logged in and logged out. personalTab
 * builds Home, clicks the personal tab and idles the main looper so the tab's views exist. text
 * reads a TextView, and open clicks a row and returns the intent Robolectric recorded. setUp
 * resets the saved base id and sets the first-install flag before each test. The logged-in test
 * seeds a balance and one follow, then checks the figures, the task red dot and where the rows
 * lead. The logged-out test checks that the listed rows lead to login.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal tab of Home: my head, name, balance and counts, its rows, and the task red dot. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends StandInServerTest {

    @Before
    public void setUp() {
        // Both preferences are set before each test so Home opens from the same state whichever
        // test ran first.
        BrireTixPreferences.getInstance().setBaseId(0, "");
        BrireTixPreferences.getInstance().setFirstInstallApp(true);
    }

    private static HomeActivity personalTab() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_personal).performClick();
        // Idling the main looper runs work queued by the tab click before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it opens. */
    private static Intent open(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each open call sees
        // only what its own click started, or null when nothing started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void myHeadNameBalanceCountsAndRows() throws Exception {
        final UserInfoBean me = login("fb-personal");
        // With 120 gold credited and one anchor followed, the balance should read 120, follows 1
        // and fans 0.
        post("/test/credit", "uid=" + me.userId + "&gold=120");
        BrireTixHttpApi.requestFollow("100000001", "0");
        final HomeActivity home = personalTab();
        // The balance arrives from the server, so it is awaited. Once it shows, the name and
        // counts are asserted directly.
        await(() -> "120".equals(text(home, R.id.fragment_personal_recharge_value)));
        assertEquals("fb-personal", text(home, R.id.fragment_personal_userName));
        assertEquals("1", text(home, R.id.fragment_personal_follow_value));
        assertEquals("0", text(home, R.id.fragment_personal_fans_value));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_personal_anchor_wealth).getVisibility());
        // Following an anchor finished a newcomer task: its reward waits, and the red dot says so.
        await(() -> home.findViewById(R.id.fragment_personal_item_redDot).getVisibility() == View.VISIBLE);

        final Intent page = open(home, R.id.fragment_personal_header);
        assertEquals(HomePageNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(me.userId, ((ChaterBean) page.getSerializableExtra("intent_data")).userId);
        // Opening the task screen hides the red dot, as the next line checks.
        assertEquals(NewComerTaskActivity.class.getName(), open(home, R.id.fragment_personal_task).getComponent().getClassName());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fragment_personal_item_redDot).getVisibility());
        assertEquals(PayEntryActivity.class.getName(), open(home, R.id.fragment_personal_recharge).getComponent().getClassName());
        final Intent follows = open(home, R.id.fragment_personal_follow);
        assertEquals("follows", follows.getAction());
        assertEquals(HomePageFollowsActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals("fans", open(home, R.id.fragment_personal_fans).getAction());
        assertEquals(MainSettingsActivity.class.getName(), open(home, R.id.fragment_personal_setting).getComponent().getClassName());
    }

    @Test
    public void loggedOutOffersLogin() {
        final HomeActivity home = personalTab();
        assertEquals("0", text(home, R.id.fragment_personal_recharge_value));
        // Settings is left out of this list. These five rows are the ones expected to lead to
        // login while logged out.
        for (int row : new int[]{R.id.fragment_personal_header, R.id.fragment_personal_task, R.id.fragment_personal_recharge,
                R.id.fragment_personal_follow, R.id.fragment_personal_fans}) {
            assertEquals(UserLogonEntryActivity.class.getName(), open(home, row).getComponent().getClassName());
        }
    }
}
