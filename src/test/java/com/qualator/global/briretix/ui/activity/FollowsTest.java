/*
 * Drives HomePageFollowsActivity under Robolectric against a server seeded through the base
 * class's login and follow calls. The list helper builds the screen from an intent. Its action
 * picks follows or fans mode, and its ChaterBean extra carries the listed user. The users helper
 * counts data rows by removing header and footer rows from the ListView count. One test seeds 21
 * fans so that a first page of 20 needs one more page, then checks paging, the title and the row
 * click. The other test checks the empty-list text.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The follows and fans lists: paging on at the last row, a row opens that user's page, the empty list's text. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest extends StandInServerTest {

    /**
     * The tests use the actions "fans" and "follows". setup() runs the activity through create,
     * start and resume before it is returned.
     */
    private static HomePageFollowsActivity list(String action, UserInfoBean user) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageFollowsActivity.class)
                .setAction(action).putExtra("intent_data", new ChaterBean(user.userId, user.name, 0L));
        return Robolectric.buildActivity(HomePageFollowsActivity.class, intent).setup().get();
    }

    /**
     * PullToRefreshListView adds header and footer views to its inner list, so getCount alone
     * over-counts. For example, 20 users plus one header and one footer give 22, and subtracting
     * the 2 leaves 20.
     */
    private static int users(ListView rows) {
        return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }


    @Test
    public void fansPageOnAndARowOpensThePage() throws Exception {
        final UserInfoBean star = login("fb-star");
        // Twenty-one distinct fans is one more than the first page of 20 the test waits for, so
        // exactly one extra row must come from page 2.
        for (int i = 0; i < 21; i++) {
            login("fb-fan" + i);
            BrireTixHttpApi.requestFollow(String.valueOf(star.userId), "0");
        }
        // Logs in as the star again, because the loop left the last fan logged in.
        login("fb-star");
        final HomePageFollowsActivity fans = list("fans", star);
        final PullToRefreshListView pull = (PullToRefreshListView) fans.findViewById(R.id.listview);
        final ListView rows = pull.getRefreshableView();
        await(() -> users(rows) == 20);
        assertEquals(fans.getString(R.string.home_page_fans), ((TextView) fans.findViewById(R.id.anchor_room_title)).getText());

        // Swiping to the last row asks for page 2.
        for (int i = 0; i < 4; i++) {
            // Four drags, with the main looper idled between them, bring the list to its last row,
            // which is what triggers the load of page 2.
            drag(rows, 400, 300, 200, 100, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        await(() -> users(rows) == 21);

        // Takes a visible row after the scroll and checks by its name prefix that it is one of the
        // seeded fans.
        final View row = rows.getChildAt(1);
        final String name = ((TextView) row.findViewById(R.id.textview_name)).getText().toString();
        assertTrue(name.startsWith("fb-fan"));
        row.performClick();
        // Robolectric only records the intent the click started. It must target
        // HomePageNewActivity and carry the clicked row's name in its ChaterBean.
        final Intent page = shadowOf(fans).getNextStartedActivity();
        assertEquals(HomePageNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(name, ((ChaterBean) page.getSerializableExtra("intent_data")).name);
    }

    @Test
    public void emptyFollowsSayHeFollowsNoOne() throws Exception {
        final UserInfoBean other = login("fb-quiet");
        login("fb-looker");
        final HomePageFollowsActivity follows = list("follows", other);
        // error_content is null-checked before it is read, since it may not exist until loading
        // ends. The follows list belongs to another user than the one logged in, so the "he has
        // not followed anyone" wording is expected.
        await(() -> follows.findViewById(R.id.error_content) != null
                && follows.getString(R.string.list_he_has_not_followed_anyone).equals(((TextView) follows.findViewById(R.id.error_content)).getText().toString()));
    }
}
