/*
 * Wraps the Facebook and Twitter SDKs and the GlobalPass account library behind static helpers for
 * social login, logout and sharing. init has to run first: it settles the country code, starts the
 * Facebook SDK, registers Twitter with Fabric using keys picked from the configuration, and hands
 * country, group and template to GlobalPass. The login helpers reuse a live session when there is
 * one and otherwise run the SDK's login flow, then report user id, platform name, token and
 * formatted user info to a SocialLoginCallback. The share helpers log in first when needed and
 * report to a SocialShareCallback, with FAIL_BIND when login fails and FAIL_SHARE when posting
 * fails.
 */
package com.qualator.global.briretix.tools;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garviria.pass.GlobalPass;
import com.garviria.pass.bean.BaiduPassBaseBean;
import com.garviria.pass.bean.BaiduPassBean;
import com.garviria.pass.parser.BaiduPassBaseParser;
import com.garviria.pass.parser.BaiduPassParser;
import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SocialTools {
    private static final String TAG = "SocialTools";

    /**
     * GROUP and TPL are handed to GlobalPass.init together with COUNTRY and are not used anywhere
     * else in this class.
     */
    private static final String GROUP = "briretix";
    private static final String TPL = "glhao123";
    /**
     * Not final: init overwrites it with the configured country, and the result is what GlobalPass
     * receives.
     */
    private static String COUNTRY = "id";

    /**
     * Outcome of a social login; success receives the platform's user id, the platform type name
     * ("facebook" or "twitter"), the access token and the string built by
     * UserTools.formatSocialUserInfo.
     */
    public static interface SocialLoginCallback {

        void failed();

        void success(String userUid, String platFromType, String token, String userInfo);
    }

    /**
     * Outcome of a share: FAIL_BIND is reported when logging in failed or was cancelled, and
     * FAIL_SHARE when the post itself failed.
     */
    public static interface SocialShareCallback {
        int FAIL_BIND = 1;
        int FAIL_SHARE = 2;

        void failed(int error);

        void success();
    }

    /**
     * Call this once before any login or share, because every helper below relies on the SDKs
     * being initialised here.
     */
    public static void init() {
        // A null or empty configured country keeps the current value, which is "id" on the first
        // call; the country is settled before GlobalPass.init so that it receives the final value.
        COUNTRY = TextUtils.isEmpty(BrireTixConfiguration.getCountry()) ? COUNTRY : BrireTixConfiguration.getCountry();
        Facebook.init();
        // This is the first use of TwitterSDK, so its static key and secret fields are computed
        // from the configuration at this moment.
        TwitterSDK.init();
        GlobalPass.init(COUNTRY, GROUP, TPL);
        // Debug mode and the test-server API are both taken from the same configuration that chose
        // the Twitter keys.
        GlobalPass.setDebugAndApi(BrireTixConfiguration.isDebug(), BrireTixConfiguration.isTestServer());
    }

    /**
     * Signs out of only the platform stored in preferences; any other stored value, such as 0,
     * leaves every SDK untouched.
     */
    public static void logout() {
        int loginType = BrireTixPreferences.getInstance().getLoginPlatform();
        // 1: Facebook, 2: Twitter
        if (1 == loginType) {
            Facebook.logout();
        } else if (2 == loginType) {
            TwitterSDK.logout();
        }
    }

    /**
     * Facebook helpers built on the SDK's current access token, so SocialTools.init must have
     * started the SDK first.
     */
    public final static class Facebook {
        /**
         * Posting needs this permission: canShare checks for it and loginWithPublishPermission
         * requests it.
         */
        private static final String ADDITIONAL_PERMISSIONS = "publish_actions";
        public static final String FACEBOOK_TYPE_NAME = "facebook";

        /**
         * Returns true only when a current token exists and its granted permissions contain
         * publish_actions; token expiry is not checked here, which is why the share flows call
         * isLogin before it.
         */
        public static boolean canShare() {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null || !accessToken.getPermissions().contains(ADDITIONAL_PERMISSIONS)) {
                return false;
            }
            return true;
        }

        public static void init() {
            FacebookSdk.sdkInitialize(BrireTixApplication.getContext());
        }

        /**
         * A token must exist and be unexpired; the SDK's current token is read separately for each
         * of the two checks.
         */
        public static boolean isLogin() {
            return AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
        }

        /**
         * Starts a read-permission login and registers the callback on callbackManager; the result
         * only arrives if the activity forwards onActivityResult to that same callbackManager.
         */
        public static void login(Activity activity, CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
            List<String> permissionNeeds = Arrays.asList("user_friends", "public_profile", "email");
            LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
            LoginManager.getInstance().registerCallback(callbackManager, callback);
        }

        /**
         * Fetches the user's Graph "me" profile and passes id, token and formatted name and email
         * to startBindCallback. With a live token the request is sent straight away; otherwise the
         * read-permission login runs first and the request uses the newly granted token. A
         * cancelled or failed login calls failed(), and so does any exception while building the
         * result, for example when a failed request leaves object null.
         */
        public static <T extends BaiduPassBaseBean> void login(final Activity activity, final CallbackManager callbackManager, final SocialLoginCallback startBindCallback) {
            if (isLogin()) {
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                try {
                                    if (startBindCallback != null) {
                                        // optString yields "" for a missing field, so a profile
                                        // with no email still reports success, with an empty email
                                        // in the user info.
                                        startBindCallback.success(object.optString("id"), FACEBOOK_TYPE_NAME, AccessToken.getCurrentAccessToken().getToken(), UserTools.formatSocialUserInfo(object.optString("name"), object.optString("email")));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    if (startBindCallback != null) {
                                        startBindCallback.failed();
                                    }
                                }

                            }
                        });
                // Sent asynchronously, so startBindCallback fires later from onCompleted rather
                // than before this method returns.
                GraphRequest.executeBatchAsync(request);
            } else {
                // The callback null checks run at callback time, so a null startBindCallback
                // simply drops the result instead of throwing.
                login(activity, callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onCancel() {
                        if (startBindCallback != null) {
                            startBindCallback.failed();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (startBindCallback != null) {
                            startBindCallback.failed();
                        }
                    }

                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {

                                        try {
                                            if (startBindCallback != null) {
                                                // Uses the token from loginResult, which is the one
                                                // just granted, rather than reading the SDK's
                                                // current token again.
                                                startBindCallback.success(object.optString("id"), FACEBOOK_TYPE_NAME, loginResult.getAccessToken().getToken(), UserTools.formatSocialUserInfo(object.optString("name"), object.optString("email")));
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            if (startBindCallback != null) {
                                                startBindCallback.failed();
                                            }
                                        }
                                    }
                                });
                        GraphRequest.executeBatchAsync(request);
                    }
                });
            }
        }

        /**
         * Requests publish_actions with friends as the default audience and registers no callback
         * of its own; shareLink and sharePhoto return after calling it without reporting anything
         * to their SocialShareCallback.
         */
        public static void loginWithPublishPermission(Activity activity) {
            LoginManager.getInstance().setDefaultAudience(DefaultAudience.FRIENDS)
                    .logInWithPublishPermissions(
                            activity,
                            Arrays.asList(ADDITIONAL_PERMISSIONS));
        }

        public static void logout() {
            LoginManager.getInstance().logOut();
        }

        //分享链接到fb
        public static void shareLink(final Activity activity, final CallbackManager callbackManager, final String imagepath, final String title, final String description, final String url, final SocialShareCallback callback) {
            if (!isLogin()) {
                login(activity, callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Read login alone does not grant publish_actions, so the permission is
                        // checked again once the new token is in place.
                        if (canShare()) {
                            shareLinkOpration(activity, callbackManager, imagepath, title, description, url, callback);
                        } else {
                            loginWithPublishPermission(activity);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.failed(SocialShareCallback.FAIL_BIND);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (callback != null) {
                            callback.failed(SocialShareCallback.FAIL_BIND);
                        }
                    }
                });
            } else if (canShare()) {
                shareLinkOpration(activity, callbackManager, imagepath, title, description, url, callback);
            } else {
                loginWithPublishPermission(activity);
            }
        }

        /**
         * Shows the Facebook share dialog for a link card, with imagePath used as the card image's
         * URL. Nothing happens when imagePath is empty. Dialog success calls success() and an
         * error calls failed(FAIL_SHARE).
         */
        private static void shareLinkOpration(Activity activity, CallbackManager callbackManager, final String imagePath, String title, String description, String url, final SocialShareCallback callback) {
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                            .setImageUrl(Uri.parse(imagePath))
                            .setContentTitle(title)
                            .setContentDescription(description)
                            .setContentUrl(Uri.parse(url)).build();
                    ShareDialog shareDialog = new ShareDialog(activity);
                    // The callback is registered before show so that the result, which comes back
                    // through callbackManager, reaches it.
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result sharerResult) {
                            Console.debug("SocialTools", "share 2 facebook success");
                            if (callback != null) {
                                callback.success();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Console.debug("SocialTools", "share 2 facebook failed:" + error.getMessage());
                            if (callback != null) {
                                callback.failed(SocialShareCallback.FAIL_SHARE);
                            }
                        }
                    });
                    // When the dialog cannot show link content, nothing is displayed and no
                    // callback fires.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        shareDialog.show(shareLinkContent);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Posts the same link content directly through ShareApi with the current token and no
         * dialog, so the caller must already hold publish_actions, for example by checking
         * canShare. An empty imagePath does nothing, and exceptions are only printed.
         */
        public static void shareLinkOpration(String imagePath, String title, String description, String url, final SocialShareCallback callback) {
            if (!TextUtils.isEmpty(imagePath)) {
                try {

                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setImageUrl(Uri.parse(imagePath))
                            .setContentTitle(title)
                            .setContentDescription(description)
                            .setContentUrl(Uri.parse(url)).build();
                    // ShareApi reports asynchronously, and success() or failed(FAIL_SHARE) is
                    // called from its callback.
                    ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            Console.debug("SocialTools", "share 2 facebook success");
                            if (callback != null) {
                                callback.success();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Console.debug("SocialTools", "share 2 facebook failed:" + error.getMessage());
                            if (callback != null) {
                                callback.failed(SocialShareCallback.FAIL_SHARE);
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


        //分享图片到fb
        public static void sharePhoto(final Activity activity, CallbackManager callbackManager, final String imagepath, final String message, final SocialShareCallback callback) {
            if (!isLogin()) {
                login(activity, callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (canShare()) {
                            sharePhotoOpration(activity, imagepath, message, callback);
                        } else {
                            loginWithPublishPermission(activity);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.failed(SocialShareCallback.FAIL_BIND);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (callback != null) {
                            callback.failed(SocialShareCallback.FAIL_BIND);
                        }
                    }
                });
            } else if (canShare()) {
                sharePhotoOpration(activity, imagepath, message, callback);
            } else {
                loginWithPublishPermission(activity);
            }
        }

        /**
         * A non-empty imagePath is a local file path, turned into a file URI and posted as a photo
         * with message as its caption through ShareApi. An empty path instead posts message alone
         * to the user's feed with a Graph POST. Both paths use the current token and need publish
         * permission.
         */
        public static void sharePhotoOpration(Activity activity, final String imagePath, String message, final SocialShareCallback callback) {
            if (!TextUtils.isEmpty(imagePath)) {
                try {

                    SharePhoto photo = new SharePhoto.Builder()
                            .setImageUrl(Uri.parse("file://" + imagePath))
                            .setCaption(message)
                            .build();

                    ShareApi.share(new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build(), new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            Console.debug("SocialTools", "share 2 facebook success");
                            if (callback != null) {
                                callback.success();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Console.debug("SocialTools", "share 2 facebook failed:" + error.getMessage());
                            if (callback != null) {
                                callback.failed(SocialShareCallback.FAIL_SHARE);
                            }
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Text-only branch: the message is sent as the "message" parameter of a POST to
                // me/feed.
                Bundle params = new Bundle();
                params.putString("message", message);

                GraphRequest.Callback graphCallback = new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            FacebookRequestError error = response.getError();
                            // A Graph error in the response maps to FAIL_SHARE; otherwise the post
                            // counts as a success.
                            if (error != null) {
                                Console.debug("SocialTools", "Facebook Share failed!:" + error.getErrorMessage());
                                if (callback != null) {
                                    callback.failed(SocialShareCallback.FAIL_SHARE);
                                }
                            } else {
                                if (callback != null) {
                                    callback.success();
                                }
                            }
                        } catch (Exception ex) {
                            Console.debug("SocialTools", "Facebook Share failed!" + ex.toString());
                            if (callback != null) {
                                callback.failed(SocialShareCallback.FAIL_SHARE);
                            }
                        }
                    }
                };
                GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", params, HttpMethod.POST, graphCallback);
                // Runs the request on an AsyncTask, and the result arrives later through
                // graphCallback.
                new GraphRequestAsyncTask(request).execute();
            }
        }
    }

    /**
     * Twitter helpers using the Fabric Twitter kit, which TwitterSDK.init must register before any
     * session or API call.
     */
    public final static class TwitterSDK {
        public static final String TWITTER_KEY_ID_TEST = "YOUR_TWITTER_KEY_TEST";
        public static final String TWITTER_SECRET_ID_TEST = "YOUR_TWITTER_SECRET_TEST";
        public static final String TWITTER_KEY_ID_ONLINE = "YOUR_TWITTER_KEY_ONLINE";
        public static final String TWITTER_SECRET_ID_ONLINE = "YOUR_TWITTER_SECRET_ONLINE";

        /**
         * Computed once, when the class is first loaded, from the configuration at that moment;
         * later configuration changes do not alter the key or the secret.
         */
        public static final String TWITTER_KEY = getAppKey(BrireTixConfiguration.isTestServer(), BrireTixConfiguration.getCountry());
        public static final String TWITTER_SECRET = getAppSecret(BrireTixConfiguration.isTestServer(), BrireTixConfiguration.getCountry());
        public static final String TWITTER_TYPE_NAME = "twitter";

        /**
         * The result depends only on isTest: the test key when it is true and the online key
         * otherwise. The country is compared with "id" ignoring case.
         */
        private static String getAppKey(boolean isTest, String country) {
            if ("id".equalsIgnoreCase(country)) {
                return isTest ? TWITTER_KEY_ID_TEST : TWITTER_KEY_ID_ONLINE;
            } else {
                return isTest ? TWITTER_KEY_ID_TEST : TWITTER_KEY_ID_ONLINE;
            }
        }

        /**
         * Chosen the same way as getAppKey, so the key and secret always come from the same test
         * or online pair.
         */
        private static String getAppSecret(boolean isTest, String country) {
            if ("id".equalsIgnoreCase(country)) {
                return isTest ? TWITTER_SECRET_ID_TEST : TWITTER_SECRET_ID_ONLINE;
            } else {
                return isTest ? TWITTER_SECRET_ID_TEST : TWITTER_SECRET_ID_ONLINE;
            }
        }

        /**
         * Builds the auth config from the key and secret resolved at class load and registers the
         * kit with Fabric on the application context.
         */
        public static void init() {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
            Fabric.with(BrireTixApplication.getContext(), new Twitter(authConfig));
        }

        /**
         * Any active session counts as logged in; its token is not checked against the server.
         */
        public static boolean isLogin() {
            return Twitter.getSessionManager().getActiveSession() != null;
        }

        /**
         * An active session is reported at once, on the calling thread. Otherwise Twitter login
         * runs; a failure calls failed(), and a success with session data reports the new session.
         * If the result or its data is null, neither callback method is called.
         */
        public static <T extends BaiduPassBean> void login(final Activity activity, final SocialLoginCallback startBindCallback) {
            if (isLogin()) {
                TwitterSession session = Twitter.getSessionManager().getActiveSession();
                if (startBindCallback != null) {
                    // The numeric user id is turned into a string by concatenation, so 12345
                    // becomes "12345". No email is available from the session, so null is passed
                    // for it.
                    startBindCallback.success("" + session.getUserId(), TWITTER_TYPE_NAME, session.getAuthToken().token, UserTools.formatSocialUserInfo(session.getUserName(), null));
                }
            } else {
                login(activity, new Callback<TwitterSession>() {
                    @Override
                    public void failure(TwitterException exception) {
                        if (startBindCallback != null) {
                            startBindCallback.failed();
                        }
                    }

                    @Override
                    public void success(Result<TwitterSession> result) {
                        if (result != null && result.data != null) {
                            TwitterSession session = result.data;
                            if (startBindCallback != null) {
                                startBindCallback.success("" + session.getUserId(), TWITTER_TYPE_NAME, session.getAuthToken().token, UserTools.formatSocialUserInfo(session.getUserName(), null));
                            }
                        }
                    }
                });
            }
        }

        public static void login(Activity activity, Callback<TwitterSession> callback) {
            Twitter.logIn(activity, callback);
        }

        public static void logout() {
            Twitter.logOut();
        }

        /**
         * Posts a status, optionally with coordinates and a place string. With no session it logs
         * in first and posts once login succeeds; a login failure reports FAIL_BIND.
         */
        public static void share(final Activity activity, final String message, final double la, final double lng, final String location, final SocialShareCallback callback) {
            if (!TwitterSDK.isLogin()) {
                Twitter.logIn(activity, new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        build2Twitter(message, la, lng, location, callback);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        if (callback != null) {
                            callback.failed(SocialShareCallback.FAIL_BIND);
                        }
                    }
                });
            } else {
                build2Twitter(message, la, lng, location, callback);
            }
        }

        /**
         * Posts through the statuses service of the active session's API client: a created tweet
         * calls success(), and any failure calls failed(FAIL_SHARE).
         */
        private static void build2Twitter(String message, double la, double lng, String location, final SocialShareCallback callback) {
            StatusesService statusesService = Twitter.getApiClient().getStatusesService();
            Double longitude = null;
            Double latitude = null;
            // Coordinates are attached unless both are zero, which is taken to mean no location.
            if (lng != 0 || la != 0) {
                longitude = lng;
                latitude = la;
            }

            statusesService.update(message, null, null, latitude, longitude, location, null, null, new Callback<Tweet>() {
                @Override
                public void success(Result<Tweet> result) {
                    Console.debug("SocialTools", "share 2 Twitter success");
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    Console.debug("SocialTools", "share 2 Twitter failed:" + exception.toString());
                    if (callback != null) {
                        callback.failed(SocialShareCallback.FAIL_SHARE);
                    }
                }
            });
        }

        /**
         * With no session it logs in and then opens the tweet composer with the message, link and
         * optional image, and a login failure reports FAIL_BIND. With a session it posts message
         * and url as a single status through the API.
         */
        public static void share(final Activity activity, final String message, final String url, final String image, final SocialShareCallback callback) {
            if (!TwitterSDK.isLogin()) {
                Twitter.logIn(activity, new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        build2Twitter(activity, message, url, image);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        if (callback != null) {
                            callback.failed(SocialShareCallback.FAIL_BIND);
                        }
                    }
                });
            } else {
                build2Twitter(message, url, image, callback);
            }
        }

        /**
         * Opens the tweet composer with text, link and an optional image URI. A malformed or null
         * url makes the URL constructor throw, which is caught and printed, so no composer
         * appears.
         */
        private static void build2Twitter(Activity activity, String message, String url, String image) {
            try {
                URL twitterurl = new URL(url);
                TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                        .text(message)
                        .url(twitterurl);
                if (!TextUtils.isEmpty(image)) {
                    builder.image(Uri.parse(image));
                }

                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Posts message and url as one status through the API: a created tweet calls success(),
         * and any failure calls failed(FAIL_SHARE).
         */
        private static void build2Twitter(String message, String url, String image, final SocialShareCallback callback) {
            StatusesService statusesService = Twitter.getApiClient().getStatusesService();

            // Joins the two strings with no separator, so "Look " and "u" give "Look u" while
            // "Look" and "u" give "Looku"; callers must put any space into message themselves.
            message = message + url;
            statusesService.update(message, null, null, null, null, null, null, null, new Callback<Tweet>() {
                @Override
                public void success(Result<Tweet> result) {
                    Console.debug("SocialTools", "share 2 Twitter success");
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    Console.debug("SocialTools", "share 2 Twitter failed:" + exception.toString());
                    if (callback != null) {
                        callback.failed(SocialShareCallback.FAIL_SHARE);
                    }
                }
            });
        }

    }

    /**
     * Thin wrappers over the GlobalPass account calls. Most of them supply a new BaiduPassParser
     * so callbacks receive BaiduPassBean results; the two loginWith methods instead take the
     * caller's parser and bean type T.
     */
    public static final class Baidu {

        public static void registWithPhone(String username, String authcode, String vcode, String password, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.registWithPhone(username, authcode, vcode, password, null, null, null, null, callback, new BaiduPassParser());
        }

        public static void registWithEmail(String email, String authcode, String vcode, String password, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.registWithEmail(email, authcode, vcode, password, null, null, null, null, callback, new BaiduPassParser());
        }

        /**
         * Reads the stored value from preferences; setNewPassword and logOut pass it as their
         * first argument, so both depend on it having been saved after login.
         */
        public static String getBduss() {
            return BrireTixPreferences.getInstance().getBDID();
        }

        public static void setNewPassword(String username, String vcode, String password, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.setNewPassword(getBduss(), username, vcode, password, callback, new BaiduPassParser());
        }

        public static void findPwdWithPhone(String username, String countrycode, String vcode, String password, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.findPwdWithPhone(username, countrycode, vcode, password, callback, new BaiduPassParser());
        }

        public static void sendEmailVerifyCode(String useremail, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.sendEmailVerifyCode(useremail, callback, new BaiduPassParser());
        }

        public static void sendPhoneVerifyCode(String phonenumber, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.sendPhoneVerifyCode(phonenumber, callback, new BaiduPassParser());
        }

        /**
         * Generic, so the caller decides the bean type the callback receives through the parser it
         * supplies.
         */
        public static <T extends BaiduPassBaseBean> void loginWithEmail(String email, String password, GlobalPass.GlobalPassCallback<T> callback, BaiduPassBaseParser<T> parser) {
            GlobalPass.Baidu.loginWithEmail(email, password, callback, parser);
        }

        public static <T extends BaiduPassBaseBean> void loginWithPhone(String phonenumber, String password, GlobalPass.GlobalPassCallback<T> callback, BaiduPassBaseParser<T> parser) {
            GlobalPass.Baidu.loginWithPhone(phonenumber, password, callback, parser);
        }

        public static void logOut(GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.logOut(getBduss(), callback, new BaiduPassParser());
        }

        public static void getAuthCodeWithPhoneForPwd(String phonenumber, String countrycode, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.getAuthCodeWithPhoneForPwd(phonenumber, countrycode, callback, new BaiduPassParser());
        }

        public static void getAuthCodeWithEmail(String email, String username, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.getAuthCodeWithEmail(email, username, callback, new BaiduPassParser());
        }

        public static void getAuthCodeWithPhone(String phonenumber, String countrycode, GlobalPass.GlobalPassCallback<BaiduPassBean> callback) {
            GlobalPass.Baidu.getAuthCodeWithPhone(phonenumber, countrycode, callback, new BaiduPassParser());
        }
    }
}
