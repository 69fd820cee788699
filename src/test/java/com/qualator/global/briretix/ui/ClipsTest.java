/*
 * Robolectric tests of the clips tab, with each scenario first seeding posts, comments and likes
 * through BrireTixHttpApi and then driving the screens. Each test switches users with the
 * inherited login before acting. It then taps views on HomeActivity, ClipsFeedActivity,
 * PublishFeedActivity or ClipsNotifiActivity and checks both what the views show and what the
 * server returns afterwards. A screen started from another is read off the starter's shadow with
 * next() and built by hand. A result travels back to Home only when a test calls receiveResult
 * itself. Checks on slow work poll with await instead of idling once.
 */
package com.qualator.global.briretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.ClipsFeedActivity;
import com.qualator.global.briretix.ui.activity.ClipsImageActivity;
import com.qualator.global.briretix.ui.activity.ClipsNotifiActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.PublishFeedActivity;
import com.qualator.global.briretix.ui.activity.PublishFeedImageActivity;
import com.qualator.global.briretix.ui.activity.SelectLocationActivity;
import com.qualator.global.briretix.widget.GifImageSpan;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The clips tab: feed, likes, a post and its comments, deleting, photos, publishing and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ClipsTest extends StandInServerTest {

    /** The device's MediaStore as far as a gallery pick reads it: the file behind the picked image. */
    public static class Gallery extends ContentProvider {
        /**
         * The file a query reports for any URI. While it is null every query comes back empty,
         * which the publish screen treats as a picked image with no file behind it.
         */
        static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            // The cursor takes whatever columns the caller asks for, but addRow below supplies
            // exactly one value. MatrixCursor throws if the counts differ, so this only works for
            // a caller that projects a single path column.
            final MatrixCursor cursor = new MatrixCursor(projection);
            if (picked != null) {
                cursor.addRow(new Object[]{picked.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        BrireTixPreferences.getInstance().setFirstInstallApp(true);
    }

    /**
     * Up to 100 posts from the first page of the square, newest first. Index 0 is taken as the
     * latest post everywhere below.
     */
    private static List<ClipsBean.ClipsDynamic> square() {
        return BrireTixHttpApi.requestClipsDynamic(0, 100).getDataEntity().listDynamic;
    }

    private static String publish(String text) {
        // Publishes as whoever logged in last. The id is then read back as the newest post, which
        // holds only while nothing else publishes between the two calls.
        BrireTixHttpApi.requestPublishFeed(text, "", null);
        return square().get(0).feedId;
    }

    private static List<ClipsFeedBean.ClipsComment> comments(String feedId) {
        // The server's comment list for a post. The tests show it newest first, so get(0) is the
        // comment just sent, unlike the detail screen, which puts the oldest on top.
        return BrireTixHttpApi.requestClipsComment(feedId, "", "100", "0").getDataEntity().comments.commentsContent;
    }

    /** Home on its clips tab, with the first page of the feed loaded. */
    private static HomeActivity clipsTab() throws Exception {
        // setup() runs the activity through create, start and resume, so the tab views exist
        // before the click.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_clips).performClick();
        // Idling the main looper lets the clips fragment attach so pull() can find it by its
        // "clips" tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the first page to arrive, so a caller must publish at least one post
        // beforehand. Every test here does.
        await(() -> feed(home).getCount() > 0);
        return home;
    }

    private static PullToRefreshListView pull(HomeActivity home) {
        return (PullToRefreshListView) home.getSupportFragmentManager().findFragmentByTag("clips").getView()
                .findViewById(R.id.list_view);
    }

    private static ListAdapter feed(HomeActivity home) {
        // The ListView wraps the feed adapter in a HeaderViewListAdapter for its header and
        // footer. Unwrapping it makes position 0 the first post rather than a header.
        return ((HeaderViewListAdapter) pull(home).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static View row(HomeActivity home, int position) {
        // Binds a fresh view (convertView null) rather than returning the one on screen. Clicks on
        // it reach whatever listeners the adapter sets while binding.
        return feed(home).getView(position, null, pull(home).getRefreshableView());
    }

    private static Intent next(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be checked only once. It returns null, and the next line throws, when nothing
        // was started.
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The detail screen of a post, as a tap on its row opens it, with its comments loaded. */
    private static ClipsFeedActivity open(Intent intent) throws Exception {
        final ClipsFeedActivity detail = Robolectric.buildActivity(ClipsFeedActivity.class, intent).setup().get();
        // mFeedBean becoming non-null is the sign the detail screen has loaded its post.
        await(() -> detail.mFeedBean != null);
        return detail;
    }

    private static ListAdapter comments(ClipsFeedActivity detail) {
        return ((HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.listview_feed)).getAdapter())
                .getWrappedAdapter();
    }

    private static View head(ClipsFeedActivity detail) {
        // Unlike comments(detail), this reads the list's own wrapped adapter, whose position 0 is
        // the header holding the post itself.
        return ((ListView) detail.findViewById(R.id.listview_feed)).getAdapter().getView(0, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The face animation of a text: its first GIF's drawable, which redraws the view it is wired to. */
    private static Drawable face(View row, int id) {
        final Spanned text = (Spanned) ((TextView) row.findViewById(id)).getText();
        // Throws ArrayIndexOutOfBoundsException when the text has no GifImageSpan. The callers
        // only use it on contents that carry the (bo:bo_1) marker, which the screens render as
        // such a span.
        return text.getSpans(0, text.length(), GifImageSpan.class)[0].getDrawable();
    }

    private static void confirm() {
        // Presses OK on the most recent dialog, which must already be showing when this runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void send(ClipsFeedActivity detail, String text) {
        ((TextView) detail.findViewById(R.id.edittext_comment)).setText(text);
        detail.findViewById(R.id.btn_comment).performClick();
    }

    @Test
    public void feedPagesRefreshesAndCountsNewMessages() throws Exception {
        // The reader's own post gets one comment from the writer, which becomes the single new
        // message checked below. The 21 further posts make 22 in all, two more than the first page
        // holds.
        login("fb-clips-reader");
        final String mine = publish("mine");
        login("fb-clips-writer");
        BrireTixHttpApi.requestClipsSendComment(mine, "", "0", "nice");
        for (int i = 0; i < 21; i++) {
            publish("post " + i + "(bo:bo_1)");
        }
        login("fb-clips-reader");
        final List<ClipsBean.ClipsDynamic> all = square();
        final HomeActivity home = clipsTab();
        // One page is 20 rows even though 22 posts exist.
        assertEquals(20, feed(home).getCount());
        final View recycled = row(home, 0);
        // Row 0 is "post 20(bo:bo_1)". Its face animation is hooked to the row's view until that
        // view is reused.
        final Drawable gone = face(recycled, R.id.clips_release_content);
        assertNotNull(gone.getCallback());
        // Rebinding the same view to position 1 shows "post 19" and must unhook the old GIF,
        // otherwise it would keep redrawing a row that now shows another post.
        assertEquals("post 19(bo:bo_1)", text(feed(home).getView(1, recycled, pull(home).getRefreshableView()),
                R.id.clips_release_content));
        assertNull(gone.getCallback());
        final TextView header = (TextView) home.findViewById(R.id.textview_notify_num);
        // The unread count arrives after the feed, hence the wait.
        await(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("1 new message", header.getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.home_tab_clips_dot)).getText().toString());

        // Scrolled to the end: the next page.
        final ListView list = pull(home).getRefreshableView();
        // Thirty scrolls of a full list height reach the bottom, and the idle scroll state (0)
        // then triggers loading the next page.
        for (int i = 0; i < 30; i++) {
            list.scrollListBy(list.getHeight());
        }
        pull(home).onScrollStateChanged(list, 0);
        // With 22 posts the second page adds 2, giving min(40, 22) = 22 rows. Row 21 is then the
        // oldest post, "mine".
        await(() -> feed(home).getCount() == Math.min(40, all.size()));
        assertEquals(all.get(21).content, text(row(home, 21), R.id.clips_release_content));

        // Pulled down: a newer post comes on top.
        publish("newest");
        // A pull-down reloads only the first page, so the count falls back to 20 with the new post
        // on top.
        pullDown(pull(home));
        await(() -> feed(home).getCount() == 20 && "newest".equals(text(row(home, 0), R.id.clips_release_content)));

        // The header opens the notifications and clears the count.
        ((View) header.getParent()).performClick();
        next(home, ClipsNotifiActivity.class);
        // Opening the notifications hides both the header count and the dot on the clips tab.
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_tab_clips_dot).getVisibility());
    }

    @Test
    public void likeAndUnlikeFromTheFeed() throws Exception {
        login("fb-clips-liker");
        final String feedId = publish("like me");
        final HomeActivity home = clipsTab();
        final TextView likes = (TextView) row(home, 0).findViewById(R.id.clips_praise_num);
        // The row updates its count at once, before the server answers, while the await below
        // checks the server caught up.
        likes.performClick();
        assertEquals("1", likes.getText().toString());
        await(() -> square().get(0).hasLike == 1 && "1".equals(square().get(0).likeNum));
        likes.performClick();
        assertEquals("0", likes.getText().toString());
        await(() -> square().get(0).hasLike == 0 && "0".equals(square().get(0).likeNum));
        // Liking and unliking leave the post where it was at the top of the square.
        assertEquals(feedId, square().get(0).feedId);
    }

    @Test
    public void postWithCommentPagesAndGoesBackUpdated() throws Exception {
        login("fb-clips-talker");
        // Twelve comments are two more than the detail screen shows at first.
        final String feedId = publish("talk(bo:bo_1)");
        for (int i = 0; i < 12; i++) {
            BrireTixHttpApi.requestClipsSendComment(feedId, "", "0", "c" + i + "(bo:bo_1)");
        }
        final HomeActivity home = clipsTab();
        row(home, 0).performClick();
        final ClipsFeedActivity detail = open(next(home, ClipsFeedActivity.class));
        final ListView list = (ListView) detail.findViewById(R.id.listview_feed);
        assertEquals("talk(bo:bo_1)", text(head(detail), R.id.clips_release_content));
        assertNotNull(face(head(detail), R.id.clips_release_content).getCallback());
        assertEquals("12", text(head(detail), R.id.clips_comment_num));
        // The post time is shown as year-month-day hours:minutes, e.g. 2024-01-31 09:05.
        assertTrue(text(head(detail), R.id.clips_release_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // The newest ten, oldest on top and newest at the bottom.
        assertEquals(10, comments(detail).getCount());
        final View recycled = comments(detail).getView(0, null, list);
        assertEquals("c2(bo:bo_1)", text(recycled, R.id.clips_release_content));
        final Drawable gone = face(recycled, R.id.clips_release_content);
        assertEquals("c11(bo:bo_1)", text(comments(detail).getView(9, recycled, list), R.id.clips_release_content));
        // As in the feed, reusing a comment row for another comment unhooks the GIF it showed
        // before.
        assertNull(gone.getCallback());
        head(detail).findViewById(R.id.textview_load_more).performClick();
        await(() -> comments(detail).getCount() == 12);
        // Load more prepends the two older comments, so c0 is now on top.
        assertEquals("c0(bo:bo_1)", text(comments(detail).getView(0, null, list), R.id.clips_release_content));

        // Liked here, the row in Home shows it on the way back.
        head(detail).findViewById(R.id.clips_praise_num).performClick();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Hands the detail's result to Home as if it had returned. The synchronous check after it
        // shows Home updates the row from that result without refetching.
        shadowOf(home).receiveResult(new Intent(home, ClipsFeedActivity.class), shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        assertEquals("1", text(row(home, 0), R.id.clips_praise_num));
        await(() -> "1".equals(square().get(0).likeNum));
    }

    @Test
    public void commentReplyRateLimitAndEmptyComment() throws Exception {
        // Three users: the author of the post, a third user who comments first, and the replier
        // who drives the screen.
        final UserInfoBean author = login("fb-clips-other");
        final String feedId = publish("ask me");
        final UserInfoBean third = login("fb-clips-third");
        BrireTixHttpApi.requestClipsSendComment(feedId, "", "0", "third here");
        login("fb-clips-replier");
        final HomeActivity home = clipsTab();
        // The comment count on a row opens the same detail screen as a tap on the row.
        row(home, 0).findViewById(R.id.clips_comment_num).performClick();
        final ClipsFeedActivity detail = open(next(home, ClipsFeedActivity.class));
        final ListView list = (ListView) detail.findViewById(R.id.listview_feed);

        // An empty comment is not sent; a comment shows at once and goes to the author.
        send(detail, "");
        send(detail, "hello");
        // Two rows: the third user's comment and "hello", appended at the bottom at once. The
        // empty send added nothing.
        assertEquals(2, comments(detail).getCount());
        assertEquals("hello", text(comments(detail).getView(1, null, list), R.id.clips_release_content));
        await(() -> comments(feedId).size() == 2);
        assertEquals("hello", comments(feedId).get(0).content);
        // A plain comment is addressed to the post's author.
        assertEquals(String.valueOf(author.userId), comments(feedId).get(0).toUserId);

        // A second comment within 5 s is refused.
        send(detail, "again");
        // Sending again right after "hello" shows the limit toast instead of a comment.
        assertEquals(detail.getString(R.string.clips_comment_limit), ShadowToast.getTextOfLatestToast());
        // Moves the looper clock 5 seconds on, so the next send is allowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Then a tap on someone's comment makes the next one a reply to them.
        comments(detail).getView(0, null, list).findViewById(R.id.clips_release_content).performClick();
        send(detail, "to you");
        await(() -> comments(feedId).size() == 3);
        // A tap on the third user's comment at position 0 makes the next comment a reply addressed
        // to them. The screen prefixes it with their name.
        assertEquals(String.valueOf(third.userId), comments(feedId).get(0).toUserId);
        assertEquals("Reply to fb-clips-third: to you",
                text(comments(detail).getView(2, null, list), R.id.clips_release_content));
    }

    @Test
    public void deleteOnlyMyCommentAndMyPost() throws Exception {
        login("fb-clips-stranger");
        // Order in the feed afterwards, newest first: "delete me" (0), "gone from the list" (1),
        // "not yours" (2).
        final String theirs = publish("not yours");
        BrireTixHttpApi.requestClipsSendComment(theirs, "", "0", "stranger");
        login("fb-clips-deleter");
        final String listed = publish("gone from the list");
        final String mine = publish("delete me");
        BrireTixHttpApi.requestClipsSendComment(theirs, "", "0", "my comment");
        final HomeActivity home = clipsTab();
        // Counted rather than fixed, since the feed can hold other posts. Only the three above are
        // relied on.
        final int rows = feed(home).getCount();
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, row(home, 2).findViewById(R.id.btn_delete).getVisibility());

        // My comment under someone else's post: only mine has the delete icon.
        row(home, 2).performClick();
        final ClipsFeedActivity other = open(next(home, ClipsFeedActivity.class));
        final ListView list = (ListView) other.findViewById(R.id.listview_feed);
        assertEquals(View.GONE, head(other).findViewById(R.id.btn_delete).getVisibility());
        // Comment 0 is the stranger's and has no delete icon. Comment 1 is the deleter's own.
        assertEquals(View.GONE, comments(other).getView(0, null, list).findViewById(R.id.btn_delete).getVisibility());
        comments(other).getView(1, null, list).findViewById(R.id.btn_delete).performClick();
        confirm();
        await(() -> comments(other).getCount() == 1);
        assertEquals(1, comments(theirs).size());
        assertEquals("stranger", comments(theirs).get(0).content);

        // My post, deleted from the list.
        row(home, 1).findViewById(R.id.btn_delete).performClick();
        confirm();
        await(() -> feed(home).getCount() == rows - 1);
        // The list deletion also reached the server.
        assertFalse(square().stream().anyMatch(f -> f.feedId.equals(listed)));

        // My post, deleted from its detail screen: Home drops the row.
        row(home, 0).performClick();
        final ClipsFeedActivity detail = open(next(home, ClipsFeedActivity.class));
        head(detail).findViewById(R.id.btn_delete).performClick();
        confirm();
        // Deleting the post from its own screen finishes that screen.
        await(detail::isFinishing);
        shadowOf(home).receiveResult(new Intent(home, ClipsFeedActivity.class), shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        // Both deletions are gone from Home, leaving the stranger's post on top.
        assertEquals(rows - 2, feed(home).getCount());
        assertEquals("not yours", text(row(home, 0), R.id.clips_release_content));
        assertFalse(square().stream().anyMatch(f -> f.feedId.equals(mine)));
    }

    @Test
    public void publishWithPhotoAndPlaceSharedAndShownFullScreen() throws Exception {
        // Marks external storage as mounted so the camera path under the SD directory can be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final UserInfoBean me = login("fb-clips-publisher");
        publish("earlier");
        final HomeActivity home = clipsTab();
        home.findViewById(R.id.fragment_clips_publish).performClick();
        final PublishFeedActivity publish = Robolectric.buildActivity(PublishFeedActivity.class,
                next(home, PublishFeedActivity.class)).setup().get();
        ((TextView) publish.findViewById(R.id.publish_comment_content)).setText("at the park");

        // A photo from the camera.
        publish.findViewById(R.id.publish_pic).performClick();
        publish.findViewById(R.id.settings_pic_take_photo).performClick();
        final Intent camera = shadowOf(publish).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the screen reads the photo from this fixed path.
        // The test writes a 40×30 PNG there before returning RESULT_OK.
        final File photo = new File(BrireTixTools.getSDPathBySDKApi(), PublishFeedActivity.APP_FILE_FULL_PATH);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, new Intent());
        await(() -> publish.findViewById(R.id.layout_image).getVisibility() == View.VISIBLE);
        publish.findViewById(R.id.imageview_send).performClick();
        final PublishFeedImageActivity preview = Robolectric.buildActivity(PublishFeedImageActivity.class,
                next(publish, PublishFeedImageActivity.class)).setup().get();
        // The preview shows the photo as an ImageView that is the first child of the content view.
        assertNotNull(((ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
        // Dropped, and another picked from the gallery: one the gallery has no file for is refused.
        publish.findViewById(R.id.button_delete).performClick();
        assertEquals(View.GONE, publish.findViewById(R.id.layout_image).getVisibility());
        // From here on, queries for image URIs go to Gallery, whose picked file is still null.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        final Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        publish.findViewById(R.id.settings_pic_photo_album).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // With no file behind the pick, the screen shows the not-exist toast and the image area
        // stays hidden.
        await(() -> publish.getString(R.string.bg_setttings_not_exsit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, publish.findViewById(R.id.layout_image).getVisibility());
        Gallery.picked = new File(publish.getCacheDir(), "picked.png");
        // Moves the camera photo away, so only the file Gallery reports can produce the image
        // shown next.
        assertTrue(photo.renameTo(Gallery.picked));
        publish.findViewById(R.id.settings_pic_photo_album).performClick();
        final Intent gallery = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, picked);
        await(() -> publish.findViewById(R.id.layout_image).getVisibility() == View.VISIBLE);
        // The gallery opened again and cancelled: the photo shown is still the one posted.
        publish.findViewById(R.id.settings_pic_photo_album).performClick();
        // A cancelled pick brings no data and must leave the current photo in place. The published
        // post below still has exactly one picture.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // A place near the typed position.
        publish.findViewById(R.id.publish_position).performClick();
        final Intent pick = next(publish, SelectLocationActivity.class);
        final SelectLocationActivity place = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        ((TextView) place.findViewById(R.id.select_location_edit)).setText("-6.1754,106.8272");
        place.findViewById(R.id.anchor_room_select_btn).performClick();
        final ListView places = (ListView) place.findViewById(R.id.select_location_list);
        await(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        shadowOf(publish).receiveResult(pick, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("Monas-Gambir, Jakarta", text(publish.findViewById(android.R.id.content), R.id.publish_feed_info));

        // Shared to Twitter and Facebook after signing in to each.
        TwitterAuthClient.setNextResult(new TwitterSession(null, 7L, "me"));
        publish.findViewById(R.id.sns_twitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.findViewById(R.id.sns_twitter).isSelected());
        com.facebook.login.LoginManager.setNextResult(new AccessToken("t", "7", "me", null,
                Arrays.asList("publish_actions")));
        publish.findViewById(R.id.sns_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.findViewById(R.id.sns_facebook).isSelected());

        // The same view id that searched places on SelectLocationActivity sends the post on this
        // screen.
        publish.findViewById(R.id.anchor_room_select_btn).performClick();
        await(publish::isFinishing);
        // The success toast may already be replaced by the share toasts, so showedToast checks the
        // whole toast history instead of the latest.
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.publish_feed_success)));
        await(() -> publish.getString(R.string.sns_share_twitter_success).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(home).receiveResult(new Intent(home, PublishFeedActivity.class), shadowOf(publish).getResultCode(),
                shadowOf(publish).getResultIntent());
        final View row = row(home, 0);
        assertEquals("at the park", text(row, R.id.clips_release_content));
        assertEquals("Monas-Gambir, Jakarta", text(row, R.id.clips_position_info));
        final ClipsBean.ClipsDynamic held = square().get(0);
        assertEquals(String.valueOf(me.userId), held.authorId);
        // One picture, the gallery photo, is on the server.
        assertEquals(1, held.picList.size());
        assertEquals("Monas-Gambir, Jakarta", held.location);

        // The photo full screen, from the row.
        ((ViewGroup) row.findViewById(R.id.clips_pic_area)).getChildAt(0).performClick();
        final Intent full = next(home, ClipsImageActivity.class);
        final ClipsImageActivity image = Robolectric.buildActivity(ClipsImageActivity.class, full).setup().get();
        assertEquals(1, ((ViewPager) image.findViewById(R.id.viewpager_sns_image)).getAdapter().getCount());
        // The full-screen screen gets the post's big picture URLs as a string list under
        // "intent_data", and its pager has one page per URL.
        assertEquals(held.picList.get(0).bigUrl, full.getStringArrayListExtra("intent_data").get(0));
        ((ViewPager) image.findViewById(R.id.viewpager_sns_image)).getChildAt(0).performClick();
        // A tap on the picture closes the full-screen view.
        assertTrue(image.isFinishing());
    }

    @Test
    public void notificationsListAndOpenThePost() throws Exception {
        login("fb-clips-poster");
        final String feedId = publish("notice me");
        login("fb-clips-fan");
        // One like and one comment from the fan make the two new messages counted below.
        BrireTixHttpApi.requestClipsLike(feedId);
        BrireTixHttpApi.requestClipsSendComment(feedId, "", "0", "great");
        login("fb-clips-poster");
        final HomeActivity home = clipsTab();
        final TextView header = (TextView) home.findViewById(R.id.textview_notify_num);
        await(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("2 new messages", header.getText().toString());
        ((View) header.getParent()).performClick();
        final ClipsNotifiActivity notices = Robolectric.buildActivity(ClipsNotifiActivity.class,
                next(home, ClipsNotifiActivity.class)).setup().get();
        final ListView list = (ListView) notices.findViewById(R.id.list_view);
        // getAdapter is the list's own adapter here, not unwrapped, so the count of 3 includes
        // whatever header or footer the list adds.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        final View comment = list.getAdapter().getView(0, null, list);
        assertEquals("fb-clips-fan", text(comment, R.id.clips_user_name));
        assertEquals("great", text(comment, R.id.clips_release_content));
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.clips_release_like)
                .getVisibility());
        comment.performClick();
        final Intent open = next(notices, ClipsFeedActivity.class);
        assertEquals(feedId, open.getStringExtra("intent_data"));
        // A notice opens the post by id and also passes a start time.
        assertNotEquals("", open.getStringExtra("start_time"));

        // Nothing more: the footer says so.
        notices.findViewById(R.id.textview_more).performClick();
        await(() -> notices.getString(R.string.http_data_null).equals(ShadowToast.getTextOfLatestToast()));
        // After the notices were read, the server reports a zero count in its first message entry.
        assertEquals("0", BrireTixHttpApi.requestNewMessageNotice().getDataEntity().messageList.get(0).value);
    }
}
