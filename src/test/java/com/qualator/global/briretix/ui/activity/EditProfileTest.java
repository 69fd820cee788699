/*
 * Robolectric test that edits a user's profile on the server behind StandInServerTest by chaining
 * real screens: my HomePageNewActivity opens HomePageSettingActivity, which opens the nickname and
 * brief editors. Each child screen is built from the intent its parent started, and back passes
 * its result code and data to the parent, so edits travel from child to parent as activity
 * results. The head image goes through an album pick and a crop whose results the test supplies.
 * Leaving settings saves everything, which the test reads back from the server and from my page.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing my profile from my page: head (album, crop, upload), nickname, brief and sex, saved on the way back. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends StandInServerTest {

    /**
     * The ChaterBean holds my id and name, so the page shows me; the await holds until the list's
     * single header view is added.
     */
    private static HomePageNewActivity myPage(UserInfoBean me) throws Exception {
        final HomePageNewActivity page = Robolectric.buildActivity(HomePageNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageNewActivity.class)
                        .putExtra("intent_data", new ChaterBean(me.userId, me.name, 0L))).setup().get();
        await(() -> page.mListView.getHeaderViewsCount() == 1);
        return page;
    }

    /** The screen the click opens, started as the system starts it. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // The click must start a screen for a result; its class is checked, then the same intent
        // builds the screen so it gets the parent's extras.
        from.findViewById(id).performClick();
        final Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void back(Activity from, Activity to) {
        // The child must have finished; its own intent is passed as the request so the shadow can
        // match it to the parent's startActivityForResult call, along with the child's result code
        // and data.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    private static void confirm(ModifyNickNameActivity nick, String name) throws Exception {
        ((EditText) nick.findViewById(R.id.settings_modify_nick_name)).setText(name);
        nick.findViewById(R.id.anchor_room_select_btn).performClick();
    }

    @Test
    public void headNicknameBriefAndSexAreSavedAndShownBack() throws Exception {
        // External storage is reported mounted before anything runs, ahead of the head image
        // steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final UserInfoBean me = login("fb-editor");
        final HomePageNewActivity page = myPage(me);
        final HomePageSettingActivity settings = open(page, R.id.anchor_room_select_btn, HomePageSettingActivity.class);

        // Head: the album, the system crop, then the upload.
        settings.findViewById(R.id.user_head_icon_layout).performClick();
        settings.findViewById(R.id.settings_pic_photo_album).performClick();
        final Intent album = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album pick is answered with a content Uri, after which settings must start the
        // system crop action.
        shadowOf(settings).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        final Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result hands back an 80×80 bitmap in the data extra, and the upload's success
        // toast ends the head step.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        await(() -> settings.getString(R.string.bg_setttings_success).equals(ShadowToast.getTextOfLatestToast()));

        // A taken or empty nickname is refused with the stand-in's message; a free one comes back.
        final ModifyNickNameActivity nick = open(settings, R.id.user_nick_name_layout, ModifyNickNameActivity.class);
        // The taken and the empty name each draw the server's message as a toast while the editor
        // stays open; only the free name finishes it.
        confirm(nick, "Ayu");
        await(() -> "nickname already taken".equals(ShadowToast.getTextOfLatestToast()));
        confirm(nick, "");
        await(() -> "nickname must be 1 to 17 characters".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nick.isFinishing());
        confirm(nick, "Editor");
        await(nick::isFinishing);
        // back hands the result to settings, whose nickname field must then show the new name.
        back(nick, settings);
        assertEquals("Editor", ((TextView) settings.findViewById(R.id.user_nick_name)).getText().toString());

        final ModifyBriefActivity brief = open(settings, R.id.user_brief_layout, ModifyBriefActivity.class);
        ((EditText) brief.findViewById(R.id.settings_modify_brief)).setText("Hello there");
        brief.findViewById(R.id.anchor_room_select_btn).performClick();
        back(brief, settings);
        assertEquals("Hello there", ((TextView) settings.findViewById(R.id.user_brief)).getText().toString());
        // Choosing female is read back from the server as sex 2.
        settings.findViewById(R.id.user_sex_female).performClick();

        // Back saves on the stand-in and shows the edits on my page.
        settings.onBackPressed();
        back(settings, page);
        await(() -> "Editor".equals(BrireTixPreferences.getInstance().getName()));
        // The saved profile is read straight from the server; the head image path shows the upload
        // was stored.
        final UserInfoBean saved = BrireTixHttpApi.requestUserInfo(String.valueOf(me.userId)).getDataEntity();
        assertEquals("Editor", saved.name);
        assertEquals("Hello there", saved.news);
        assertEquals("2", saved.sex);
        assertTrue(saved.headImage.contains("/static/u/"));
        assertEquals("Editor", ((TextView) page.mListView.findViewById(R.id.home_page_user_nickName)).getText().toString());
        // The brief only appears after the profile button is clicked, so the await holds until its
        // view exists.
        page.mListView.findViewById(R.id.button_profile).performClick();
        await(() -> page.mListView.findViewById(R.id.home_page_brief_content) != null);
        assertEquals("Hello there", ((TextView) page.mListView.findViewById(R.id.home_page_brief_content)).getText().toString());
    }
}
