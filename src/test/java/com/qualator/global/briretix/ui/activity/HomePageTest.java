/*
 * Checks HomePageNewActivity, a single user's page, under Robolectric against a server that the
 * base class's helpers log into and seed. Each test builds the page through page(), which waits
 * until the list's one header is attached, then drives the header's buttons and the list. setUp
 * resets the saved base id before each test. The tests cover posts paging with the profile tab,
 * follow and unfollow shown by the button's drawable, the remind request, opening the user's room,
 * and the logged-out redirect to login.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.cyberplayer.utils.VersionManager;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's page: their info and posts with paging, follow and unfollow, the live reminder, their room. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends StandInServerTest {

    @Before
    public void setUp() {
        // Resets the saved base id to 0 so each test starts from the same preference state
        // whatever ran before it.
        BrireTixPreferences.getInstance().setBaseId(0, "");
    }

    /** The page as a list row, a comment or the personal tab opens it. */
    private static HomePageNewActivity page(long userId, String name) throws Exception {
        // The ChaterBean extra names whose page this is. An empty name is passed in the first
        // test, and the nickname there is still expected to come back from the server.
        final HomePageNewActivity page = Robolectric.buildActivity(HomePageNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageNewActivity.class)
                        .putExtra("intent_data", new ChaterBean(userId, name, 0L))).setup().get();
        // The header holds the user's info and the buttons the tests click, so nothing after this
        // is reliable until it is attached.
        await(() -> page.mListView.getHeaderViewsCount() == 1);
        return page;
    }


    @Test
    public void postsPageOnAndProfileTabShowsTheBrief() throws Exception {
        final UserInfoBean author = login("fb-author");
        BrireTixHttpApi.requestSetInfo("Author", "2", "I post a lot");
        // With twelve posts and ten shown on the first page, paging must add the remaining two.
        for (int i = 0; i < 12; i++) {
            BrireTixHttpApi.requestPublishFeed("post " + i, "", null);
        }
        login("fb-reader");
        final HomePageNewActivity page = page(author.userId, "");
        final ListView list = page.mListView;
        assertEquals("Author", ((TextView) list.findViewById(R.id.home_page_user_nickName)).getText().toString());
        // 11 is the header plus the first ten posts. After paging, the count reaches 13, which is
        // the header plus all twelve.
        assertEquals(11, list.getAdapter().getCount());

        // Swiped to its end, the list asks for the next ten.
        for (int i = 0; i < 4; i++) {
            // Repeated drags, with the main looper idled between them, move the list to its end,
            // which requests the next page.
            drag(list, 400, 300, 200, 100, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        await(() -> list.getAdapter().getCount() == 13);

        // The profile tab sits inside the list header, so it is looked up through the list.
        list.findViewById(R.id.button_profile).performClick();
        await(() -> list.findViewById(R.id.home_page_brief_content) != null);
        assertEquals("I post a lot", ((TextView) list.findViewById(R.id.home_page_brief_content)).getText().toString());
    }

    @Test
    public void followUnfollowRemindAndWatchLive() throws Exception {
        final UserInfoBean me = login("fb-fan");
        // Follow state is read back from the server's follow list for the logged-in user, not only
        // from the button.
        final HomePageNewActivity page = page(100000001, "Ayu");
        final ImageView follow = (ImageView) page.findViewById(R.id.anchor_room_select_btn);
        assertEquals(R.drawable.follow_add, shadowOf(follow.getDrawable()).getCreatedFromResId());
        // Follow, then unfollow. Each click is confirmed twice: once by the size of the server's
        // follow list and once by the drawable switching between follow_add and follow_del.
        follow.performClick();
        await(() -> BrireTixHttpApi.requestFollowList(String.valueOf(me.userId), "1").getDataEntity().user_list.size() == 1);
        await(() -> R.drawable.follow_del == shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        await(() -> BrireTixHttpApi.requestFollowList(String.valueOf(me.userId), "1").getDataEntity().user_list.isEmpty());
        await(() -> R.drawable.follow_add == shadowOf(follow.getDrawable()).getCreatedFromResId());

        // The reminder is confirmed by both the success toast and the server's user info reporting
        // isRemind as 1.
        page.findViewById(R.id.second_setting_btn).performClick();
        await(() -> page.getString(R.string.anchor_room_remind_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BrireTixHttpApi.requestUserInfo("100000001").getDataEntity().isRemind);

        // createNewFile returns false when the file already exists, so this assertion also
        // requires that nothing left that file behind.
        assertTrue(page.getFileStreamPath(VersionManager.getInstance().getCurrentVersion()).createNewFile());
        page.mListView.findViewById(R.id.home_page_user_head).performClick();
        final Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(AnchorRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room intent carries an AnchorBean, and the test expects room 1001 for this user.
        assertEquals(1001, ((AnchorBean) room.getSerializableExtra("intent_data")).roomId);
    }

    @Test
    public void followLoggedOutOpensLoginThatReturnsToThePage() throws Exception {
        // Nobody is logged in here, so the follow click starts login instead of reaching the
        // server.
        final HomePageNewActivity page = page(100000002, "Bima");
        page.findViewById(R.id.anchor_room_select_btn).performClick();
        final Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(UserLogonEntryActivity.class.getName(), login.getComponent().getClassName());
        // The login screen gets a bundle naming the page it came from and the user id to return
        // to, the same id passed to page().
        assertEquals("from_page_home_page", login.getBundleExtra("intent_data").getString("intent_path"));
        assertEquals(100000002, login.getBundleExtra("intent_data").getLong("intent_params"));
    }
}
