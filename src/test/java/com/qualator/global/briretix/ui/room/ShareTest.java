/*
 * Shares room 1002 to Facebook and Twitter through their SDKs. The test first signs out of both
 * SDKs, then enters the room and opens the share popup. Tapping each icon uses the sign-in result
 * set just before it and leaves the icon selected. Typing text lowers the remaining-character
 * counter, and publishing shows two toasts in all, the latest "Shared", and closes the popup.
 */
package com.qualator.global.briretix.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share the room to Facebook and Twitter through their SDKs, signing in to each on the way. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends InRoomTest {

    @Test
    public void shareToFacebookAndTwitter() throws Exception {
        // Both SDK sessions are cleared first, so neither network starts out signed in.
        LoginManager.getInstance().logOut();
        Twitter.logOut();
        login("fb-sharer");
        final AnchorRoomActivity room = room(1002);
        room.findViewById(R.id.anchor_room_share).performClick();
        final PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        final View content = share.getContentView();

        // Neither is signed in with sharing rights yet: each tap signs in, then selects it.
        LoginManager.setNextResult(new AccessToken("t", "fb1", "Sharer", "", Arrays.asList("public_profile", "publish_actions")));
        content.findViewById(R.id.imagev_facebook_icon).performClick();
        // The Twitter session is set before its icon is tapped, in the same way as Facebook's.
        TwitterAuthClient.setNextResult(new TwitterSession(new TwitterAuthToken("t"), 7, "sharer"));
        content.findViewById(R.id.imagev_twitter_icon).performClick();
        // Runs the queued sign-in callbacks before the icons' selected state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.findViewById(R.id.imagev_facebook_icon).isSelected());
        assertTrue(content.findViewById(R.id.imagev_twitter_icon).isSelected());

        ((EditText) content.findViewById(R.id.edittext_share_text)).setText("Come and watch");
        // 126 is 140 minus the 14 characters of "Come and watch".
        assertEquals("126", ((TextView) content.findViewById(R.id.textv_remain_num)).getText().toString());
        content.findViewById(R.id.textv_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two toasts must have been shown by now, the latest reading "Shared", after the
        // posted publish work has run.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertTrue(!share.isShowing());
    }
}
