/*
 * Tests NewComerTaskActivity, which lists newcomer tasks with their rewards, against the server
 * the base class logs into. tasks() builds the screen and waits for rows. row() finds a row by its
 * title among the attached children. loveCards reads the user's love card count from the room info
 * of room 1001. The single test finishes the follow task, claims its reward from one screen, and
 * tries again from a second screen built before the claim. It also checks an unfinished task and
 * the login-days subtitle.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Newcomer tasks: the list with each reward, a finished task's reward taken once, an unfinished one refused. */
@RunWith(RobolectricTestRunner.class)
public class NewComerTaskTest extends StandInServerTest {

    private static NewComerTaskActivity tasks() throws Exception {
        final NewComerTaskActivity tasks = Robolectric.buildActivity(NewComerTaskActivity.class).setup().get();
        final ListView list = (ListView) tasks.findViewById(R.id.new_comer_list_view);
        // Waits for at least one child so row() has attached rows to search.
        await(() -> list.getChildCount() > 0);
        return tasks;
    }

    /** The row of the task with this title. */
    private static View row(NewComerTaskActivity tasks, String title) {
        final ListView list = (ListView) tasks.findViewById(R.id.new_comer_list_view);
        // Only attached children are searched, so a row outside the visible list is not found and
        // fails with its title as the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.new_comer_item_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int loveCards() {
        // The reward is read back from the server through the room info call for room 1001 with
        // the current login token, not from the screen.
        return BrireTixHttpApi.requestGetCurrentUserInAnchorRoomInfo("1001", BrireTixHttpApi.getBduss()).getDataEntity().loveCardNum;
    }

    @Test
    public void finishedTaskRewardTakenOnceUnfinishedRefused() throws Exception {
        login("fb-newcomer");
        BrireTixHttpApi.requestFollow("100000001", "0");
        // Both screens are built before the claim, so stale keeps showing the task as claimable
        // and its click still reaches the server.
        final NewComerTaskActivity tasks = tasks(), stale = tasks();
        final View follow = row(tasks, "Follow an anchor");
        // The "x5" label matches the five love cards the claim adds.
        assertEquals("x5", text(follow, R.id.new_comer_item_num));
        assertEquals(tasks.getString(R.string.new_comer_item_receive), text(follow, R.id.new_comer_item_receive));

        follow.findViewById(R.id.new_comer_item_receive).performClick();
        await(() -> tasks.getString(R.string.new_comer_item_have_received).equals(text(row(tasks, "Follow an anchor"), R.id.new_comer_item_receive)));
        assertEquals(5, loveCards());

        // A screen opened before still offers it: the stand-in refuses the second time.
        row(stale, "Follow an anchor").findViewById(R.id.new_comer_item_receive).performClick();
        // The server's refusal text appears as a toast and the count stays at 5, so the reward is
        // granted once.
        await(() -> "reward already taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, loveCards());

        row(tasks, "Publish a feed").findViewById(R.id.new_comer_item_receive).performClick();
        // This is not awaited because the refusal toast is already present right after the click.
        assertEquals(tasks.getString(R.string.new_comer_item_unfinish_task), ShadowToast.getTextOfLatestToast());
        assertEquals(tasks.getString(R.string.new_comer_task_lastdays_title, 4), text(row(tasks, "Log in on 5 days"), R.id.new_comer_item_subtitle));
    }
}
