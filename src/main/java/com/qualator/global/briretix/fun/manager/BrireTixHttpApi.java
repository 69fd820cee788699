/*
 * Every endpoint funnels into send. It builds a BrireTixHttpBaseParameter from BASE_URL plus the
 * path, adds the caller's key/value pairs and then the static identity fields, and runs the
 * request through HANDLER or a multipart upload. The endpoint's parser then turns the body into a
 * hull. Identity is process-wide state set by init, setCpu, setSessionId and setSnsSessionId and
 * read afresh on each request, so those setters must run before requests that need them. The
 * hull's data type shows failure: NET_ERROR for I/O errors, DATA_ERROR for any other exception,
 * DATA_OK once the parse returns. A few upload methods return only the raw body, and statistics
 * methods drop the hull.
 */
package com.qualator.global.briretix.fun.manager;

import android.graphics.Bitmap;

import com.qualator.global.briretix.bean.AnchorListBean;
import com.qualator.global.briretix.bean.AuthorityLiveBean;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.CheckVersionBean;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.bean.CodaPayBean;
import com.qualator.global.briretix.bean.CurrentUserInAnchorRoomBean;
import com.qualator.global.briretix.bean.EnterLiveBean;
import com.qualator.global.briretix.bean.FeedBackBean;
import com.qualator.global.briretix.bean.FlashStaticResourceBean;
import com.qualator.global.briretix.bean.FlyScreenGoodsList;
import com.qualator.global.briretix.bean.FollowBean;
import com.qualator.global.briretix.bean.GetGiftListBean;
import com.qualator.global.briretix.bean.GetVisitorBean;
import com.qualator.global.briretix.bean.LiveAnchorBean;
import com.qualator.global.briretix.bean.LocationInfoBean;
import com.qualator.global.briretix.bean.LoginRewardTaskBean;
import com.qualator.global.briretix.bean.MediaNativeBean;
import com.qualator.global.briretix.bean.NewTaskBean;
import com.qualator.global.briretix.bean.NoticeBean;
import com.qualator.global.briretix.bean.NotificationBean;
import com.qualator.global.briretix.bean.RankBean;
import com.qualator.global.briretix.bean.RechargeRecordBean;
import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.bean.SendCommentBean;
import com.qualator.global.briretix.bean.SendLoveCardBean;
import com.qualator.global.briretix.bean.SendManyGiftBean;
import com.qualator.global.briretix.bean.SignInBean;
import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.bean.UserFeedBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.parse.impl.*;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.http.BrireTixHttpApacheClient;
import com.qualator.global.http.BrireTixHttpApacheHandler;
import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.bean.BrireTixDataHull;
import com.qualator.global.http.impl.BrireTixHttpBaseParameter;
import com.qualator.global.http.impl.BrireTixHttpBaseParameter.Type;
import com.qualator.global.http.parse.BrireTixBaseParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * The app's REST API at BrireTixConfiguration.getServerUrl(). Reads are GETs with the query in the
 * URL, writes are form POSTs, uploads multipart POSTs. Every request carries the identity (uid,
 * bduss, session ids, device_id, cpu), and every call returns a hull, never null.
 */
public class BrireTixHttpApi {

    /**
     * Read once when the class initializes; send and requestVoucherImage read this public field on
     * each call, so reassigning it redirects every later request.
     */
    public static String BASE_URL = BrireTixConfiguration.getServerUrl();

    /**
     * Generated once per class initialization and sent as device_id on every request built by
     * send.
     */
    public static String device_id = BrireTixTools.generateDeviceId();

    /**
     * One handler shared by every GET and form POST; multipart uploads skip it and call the shared
     * Apache client directly.
     */
    private static final BrireTixHttpApacheHandler HANDLER = new BrireTixHttpApacheHandler();

    /**
     * Volatile so a value set on one thread is seen by the pool threads that build requests.
     */
    private static volatile String sUid = "", sBduss = "", sSessionId = "", sSnsSessionId = "", sCpu = "";

    /**
     * Sets only uid and bduss; session ids and cpu keep their values across calls to init.
     */
    public static void init(String uid, String bduss) {
        sUid = uid;
        sBduss = bduss;
    }

    public static String getBduss() {
        return sBduss;
    }

    public static void setCpu(String cpu) {
        sCpu = cpu;
    }

    public static void setSessionId(String sessionId) {
        sSessionId = sessionId;
    }

    public static void setSnsSessionId(String sessionId) {
        sSnsSessionId = sessionId;
    }

    /**
     * Sends path with the key/value pairs (null values left out) and the identity as a GET or a
     * form POST, or as a multipart POST when a file is given, and parses the body.
     */
    private static <T extends BrireTixBaseBean, D> BrireTixDataHull<T> send(boolean post, String path,
            BrireTixBaseParser<T, D> parser, ContentBody file, String... kv) {
        // The type picks GET or form POST inside HANDLER; for uploads only the URL and the
        // collected pairs are reused.
        final BrireTixHttpBaseParameter<T, D, BrireTixBaseParser<T, D>> param = new BrireTixHttpBaseParameter<T, D,
                BrireTixBaseParser<T, D>>(post ? Type.POST : Type.GET, BASE_URL + path, parser);
        final String[] identity = {"uid", sUid, "bduss", sBduss, "HICLUBSID", sSessionId, "HICLUBSID_SNS", sSnsSessionId,
                "device_id", device_id, "cpu", sCpu};
        // Caller pairs go in first and identity second. kv is read two at a time, so an odd length
        // throws ArrayIndexOutOfBoundsException here, outside the try, and escapes send instead of
        // becoming an error hull.
        for (String[] list : new String[][]{kv, identity}) {
            for (int i = 0; i < list.length; i += 2) {
                // A null value drops its pair: requestFollowList("42", null) sends userId=42, no
                // page key, then the identity pairs.
                if (list[i + 1] != null) {
                    param.addParam(list[i], list[i + 1]);
                }
            }
        }
        // One hull per call; its fields are filled step by step, so where the try stops decides
        // which of them are set.
        final BrireTixDataHull<T> hull = new BrireTixDataHull<T>();
        try {
            // A non-null file always means a multipart POST, whatever post says.
            final String body = file != null ? upload(param, file) : post ? HANDLER.doPost(param) : HANDLER.doGet(param);
            hull.setSourceData(body);
            // Source data is stored before parsing, so if the parser throws, the raw body is kept
            // while the entity stays unset. A parser returning null still ends in DATA_OK with no
            // entity, which BrireTixHttpAsyncTask routes to dataNull.
            hull.setDataEntity(param.getParser().initialParse(body));
            hull.setDataType(BrireTixDataHull.DATA_OK);
        } catch (IOException e) {
            hull.setDataType(BrireTixDataHull.NET_ERROR);
        } catch (Exception e) {
            hull.setDataType(BrireTixDataHull.DATA_ERROR);
        }
        return hull;
    }

    private static String upload(BrireTixHttpBaseParameter<?, ?, ?> param, ContentBody file) throws IOException {
        // The upload goes in a part named file; each pair from createValuePairs follows as a
        // text/plain UTF-8 part, so identity travels in the multipart body.
        final MultipartEntityBuilder builder = MultipartEntityBuilder.create().addPart("file", file);
        for (BasicNameValuePair pair : param.createValuePairs()) {
            builder.addTextBody(pair.getName(), pair.getValue(), ContentType.create("text/plain", HTTP.UTF_8));
        }
        final HttpPost post = new HttpPost(param.getBaseUrl());
        post.setEntity(builder.build());
        final HttpResponse response = BrireTixHttpApacheClient.get().client().execute(post);
        // Any status other than 200 aborts the request, releasing its connection, and throws an
        // IOException that send records as NET_ERROR.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            post.abort();
            throw new IOException("responseCode is not 200");
        }
        // Reads the whole body as UTF-8, consuming the entity.
        return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
    }

    /**
     * Shorthand for endpoints whose reply parses into a plain BaseBean with BaseBeanParser; post
     * below is the form-POST twin.
     */
    private static BrireTixDataHull<BaseBean> get(String path, String... kv) {
        return send(false, path, new BaseBeanParser(), null, kv);
    }

    private static BrireTixDataHull<BaseBean> post(String path, String... kv) {
        return send(true, path, new BaseBeanParser(), null, kv);
    }

    /**
     * The returned hull is dropped, so a failed statistic is never reported; the request still
     * runs synchronously on the calling thread.
     */
    private static void stat(String event, String... kv) {
        post("/api/stat/" + event, kv);
    }

    public static BrireTixDataHull<FeedBackBean> feedBackUpload(int from, String productLine, String description,
            String email, String feedbackType, String brand, String model, String appVersion, String netType) {
        // from is stringified and so always sent; any null String argument is left out of the
        // form.
        return send(true, "/api/feedback", new FeedBackParser(), null, "from", String.valueOf(from),
                "productLine", productLine, "description", description, "email", email, "feedbackType", feedbackType,
                "brand", brand, "model", model, "appVersion", appVersion, "netType", netType);
    }

    // ---- account and profile

    public static BrireTixDataHull<UserInfoBean> requesthaLogin(String osid, String type, String accessToken, String uinfo) {
        final BrireTixDataHull<UserInfoBean> hull = send(true, "/api/login/social", new GlobalPassParser(), null,
                "osid", osid, "type", type, "accessToken", accessToken, "uinfo", uinfo);
        // The caller reads the entity's errorCode directly; a failed request reads as errorCode -1.
        if (hull.getDataEntity() == null) {
            // The substitute bean leaves the hull's data type untouched, so callers that check it
            // still see the failure.
            hull.setDataEntity(new UserInfoBean());
        }
        return hull;
    }

    public static BrireTixDataHull<UserInfoBean> requestUserInfo(String userId) {
        return send(false, "/api/user/info", new UserInfoParser(), null, "userId", userId);
    }

    public static BrireTixDataHull<BaseBean> requestSetInfo(String name, String sex, String news) {
        return post("/api/user/set", "name", name, "sex", sex, "news", news);
    }

    public static BrireTixDataHull<BaseBean> requestCheckNickName(String nickName) {
        return get("/api/user/checkNick", "nickName", nickName);
    }

    public static String requestUpdateUserIcon(File file) {
        // Only the raw body comes back, so callers cannot see the hull's data type and must judge
        // success from that string alone.
        return send(true, "/api/user/icon", new BaseBeanParser(), new FileBody(file)).getSourceData();
    }

    /**
     * The room cover.
     */
    public static String requestUpdateIcon(File file) {
        // Same endpoint as requestUpdateUserIcon; the extra type=room pair is the only difference.
        return send(true, "/api/user/icon", new BaseBeanParser(), new FileBody(file), "type", "room").getSourceData();
    }

    public static BrireTixDataHull<UserBean> requestUserCard(String roomId, String userId) {
        return send(false, "/api/user/card", new UserCardParser(), null, "roomId", roomId, "userId", userId);
    }

    public static BrireTixDataHull<UserFeedBean> requestUserClips(String userId, String offset) {
        return send(false, "/api/feed/user", new UserFeedParser(), null, "userId", userId, "offset", offset);
    }

    /**
     * op "0" follows, "1" unfollows.
     */
    public static BrireTixDataHull<BaseBean> requestFollow(String userId, String op) {
        return post("/api/follow", "userId", userId, "op", op);
    }

    public static BrireTixDataHull<FollowBean> requestFollowList(String userId, String page) {
        // Same pairs as requestFansList; only the path and parser differ.
        return send(false, "/api/follow/list", new FollowListParse(), null, "userId", userId, "page", page);
    }

    public static BrireTixDataHull<FollowBean> requestFansList(String userId, String page) {
        return send(false, "/api/follow/fans", new FansListParse(), null, "userId", userId, "page", page);
    }

    public static BrireTixDataHull<BaseBean> requestAnchorNotify(String userId, String mode) {
        return post("/api/anchor/notify", "userId", userId, "mode", mode);
    }

    // ---- live rooms

    public static BrireTixDataHull<LiveAnchorBean> requestLiveAnchor() {
        // No endpoint pairs; only the identity is sent.
        return send(false, "/api/live/home", new LiveAnchorParser(), null);
    }

    public static BrireTixDataHull<RecommendBean> requestRecommendList(String type, String start, String count) {
        // start and count are strings here, so each is dropped when null rather than defaulting.
        return send(false, "/api/live/recommend", new AnchorRecommendParser(), null, "type", type, "start", start,
                "count", count);
    }

    public static BrireTixDataHull<RecommendBean> requestCategoryList(String cid, String start, String count) {
        return send(false, "/api/live/category", new AnchorCategoryParser(), null, "cid", cid, "start", start,
                "count", count);
    }

    public static BrireTixDataHull<AnchorListBean> requestShortLink() {
        return send(false, "/api/live/shortlink", new ShortLinkParse(), null);
    }

    public static BrireTixDataHull<AuthorityLiveBean> requestLiveAuthority() {
        return send(false, "/api/live/authority", new AuthorityLiveBeanParser(), null);
    }

    public static BrireTixDataHull<EnterLiveBean> requestEnterRoom(int roomId) {
        // The int room id is stringified here, so zero is still sent, unlike String roomId
        // parameters elsewhere, which are dropped when null.
        return send(false, "/api/room/enter", new EnterLiveRoomParser(), null, "roomId", String.valueOf(roomId));
    }

    public static BrireTixDataHull<CurrentUserInAnchorRoomBean> requestGetCurrentUserInAnchorRoomInfo(String roomId,
            String bduss) {
        // Sends the caller's token under BDUSS besides the identity's lowercase bduss; the key
        // names differ in case, so both are added.
        return send(false, "/api/room/me", new CurrentUserInAnchorRoomParser(), null, "roomId", roomId, "BDUSS", bduss);
    }

    public static BrireTixDataHull<GetVisitorBean> requestGetVisitor(String roomId, String offset, String count) {
        // Paged by offset and count, both passed through as strings.
        return send(false, "/api/room/visitors", new VisitorParse(), null, "roomId", roomId, "offset", offset,
                "count", count);
    }

    public static BrireTixDataHull<BaseBean> requestKickOut(String roomId, String userId) {
        return post("/api/room/kick", "roomId", roomId, "userId", userId);
    }

    /**
     * type "1" admin, "2" muted, "3" kicked out; op "1" sets, "0" clears.
     */
    public static BrireTixDataHull<BaseBean> requestAdmin(String roomId, String userId, String type, String op) {
        return post("/api/room/admin", "roomId", roomId, "userId", userId, "type", type, "op", op);
    }

    public static BrireTixDataHull<BaseBean> requestAgainst(long anchorId, int roomId, int againstType) {
        // All three numbers are stringified, so they are always sent, zero included.
        return post("/api/room/report", "anchorId", String.valueOf(anchorId), "roomId", String.valueOf(roomId),
                "type", String.valueOf(againstType));
    }

    public static BrireTixDataHull<BaseBean> requestRecordOnline(String time, String seconds) {
        return post("/api/user/online", "time", time, "seconds", seconds);
    }

    public static BrireTixDataHull<BaseBean> requestUpdateRecordingSnapshot(Bitmap bitmap, String rid, String token) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, held fully in memory and sent as the part snapshot.jpg; a null
        // bitmap throws NullPointerException here, before send can turn it into an error hull.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return send(true, "/api/room/snapshot", new BaseBeanParser(),
                new ByteArrayBody(out.toByteArray(), ContentType.create("image/jpeg"), "snapshot.jpg"), "rid", rid, "token", token);
    }

    // ---- gifts, store and money

    public static BrireTixDataHull<GetGiftListBean> requestGetGiftList() {
        return send(false, "/api/gift/list", new GetGiftListParse(), null);
    }

    public static BrireTixDataHull<SendManyGiftBean> requestSendGift(String userId, String roomId, String giftId,
            String num, String extra) {
        // Form POST; a null extra is simply left out.
        return send(true, "/api/gift/send", new SendGiftParse(), null, "userId", userId, "roomId", roomId,
                "giftId", giftId, "num", num, "extra", extra);
    }

    public static BrireTixDataHull<SendLoveCardBean> requestSendLoveCard(String userId, String roomId, String count) {
        return send(true, "/api/gift/lovecard", new SendLoveCardParse(), null, "userId", userId, "roomId", roomId,
                "count", count);
    }

    public static BrireTixDataHull<FlyScreenGoodsList> requestFlyScreenGoods() {
        return send(false, "/api/fly/goods", new GetFlyScreenParser(), null);
    }

    public static BrireTixDataHull<FlyScreenGoodsList> requestSendFlyScreen(int goodId, String message, int roomId) {
        // Both ints are always sent; a null message is omitted.
        return send(true, "/api/fly/send", new SendFlyScreenParser(), null, "goodId", String.valueOf(goodId),
                "message", message, "roomId", String.valueOf(roomId));
    }

    public static BrireTixDataHull<BaseBean> requestFirstSpeak() {
        // A POST whose body carries only the identity pairs.
        return post("/api/task/firstSpeak");
    }

    public static BrireTixDataHull<StoreBean> requestStore() {
        return send(false, "/api/store/vip", new StoreInfoParse(), null);
    }

    public static BrireTixDataHull<BaseBean> requestBuyGood(String goodsId) {
        return post("/api/store/buy", "goodsId", goodsId);
    }

    public static BrireTixDataHull<StoreBean> requestStoreCar() {
        return send(false, "/api/store/cars", new StoreCarParse(), null);
    }

    public static BrireTixDataHull<StoreBean> requestStoreBuyCar(String carId) {
        // Sent as a GET, unlike requestBuyCarGood, which POSTs an optionId.
        return send(false, "/api/store/car", new StoreBuyCarParse(), null, "carId", carId);
    }

    public static BrireTixDataHull<StoreBean> requestBuyCarGood(String optionId) {
        // POSTs optionId and parses the reply with its own parser rather than StoreBuyCarParse.
        return send(true, "/api/store/buyCar", new StoreBuyCarBackParse(), null, "optionId", optionId);
    }

    public static BrireTixDataHull<BaseBean> requestSaveCar(String carId) {
        return post("/api/user/car", "carId", carId);
    }

    public static BrireTixDataHull<RechargeRecordBean> requestRechargeRecord() {
        return send(false, "/api/pay/records", new RechargeRecordParse(), null);
    }

    public static BrireTixDataHull<CodaPayBean> requestCodaPay(String amount) {
        // amount goes out exactly as the caller formats it.
        return send(true, "/api/pay/coda", new CodaPayParse(), null, "amount", amount);
    }

    public static BrireTixDataHull<BaseBean> requestVoucher(String code, String captcha) {
        return send(true, "/api/voucher", new VoucherParser(), null, "code", code, "captcha", captcha);
    }

    /**
     * A new captcha for the current user on every call.
     */
    public static String requestVoucherImage() {
        // Built for loading elsewhere, not requested here. Only uid and bduss of the identity go
        // into the query, without URL encoding, and the millisecond timestamp makes each returned
        // URL distinct.
        return BASE_URL + "/api/voucher/captcha?uid=" + sUid + "&bduss=" + sBduss + "&t=" + System.currentTimeMillis();
    }

    // ---- feeds, comments and notifications

    public static BrireTixDataHull<ClipsBean> requestClipsDynamic(int start, int count) {
        // Offsets are ints, so both are always sent.
        return send(false, "/api/feed/square", new ClipsDynamicParse(), null, "start", String.valueOf(start),
                "count", String.valueOf(count));
    }

    public static String requestPublishFeed(String content, String location, File image) {
        // Without an image this is a form POST; with one it becomes multipart with the image in
        // the file part, and either way only the raw body is returned.
        return send(true, "/api/feed/publish", new BaseBeanParser(), image == null ? null : new FileBody(image),
                "content", content, "location", location).getSourceData();
    }

    public static BrireTixDataHull<ClipsFeedBean> requestClipsFeed(String feedId, String startTime) {
        return send(false, "/api/feed/detail", new ClipsFeedParse(), null, "feedId", feedId, "startTime", startTime);
    }

    public static BrireTixDataHull<ClipsFeedBean> requestClipsComment(String feedId, String requestTime, String count,
            String page) {
        // Uses the same parser as requestClipsFeed, adding count and page for paging.
        return send(false, "/api/feed/comments", new ClipsFeedParse(), null, "feedId", feedId,
                "requestTime", requestTime, "count", count, "page", page);
    }

    public static BrireTixDataHull<SendCommentBean> requestClipsSendComment(String feedId, String toUserId, String page,
            String content) {
        return send(true, "/api/feed/comment", new SendCommentParser(), null, "feedId", feedId, "toUserId", toUserId,
                "page", page, "content", content);
    }

    public static BrireTixDataHull<BaseBean> requestDeleteComment(String feedId, String commentId) {
        return post("/api/feed/comment/delete", "feedId", feedId, "commentId", commentId);
    }

    public static BrireTixDataHull<BaseBean> requestDeleteFeed(String feedId) {
        return post("/api/feed/delete", "feedId", feedId);
    }

    /**
     * Toggles my like.
     */
    public static BrireTixDataHull<BaseBean> requestClipsLike(String feedId) {
        return post("/api/feed/like", "feedId", feedId);
    }

    public static BrireTixDataHull<NotificationBean> requestNotification(String requestTime, String start) {
        return send(false, "/api/notify/list", new NotificationParser(), null, "requestTime", requestTime,
                "start", start);
    }

    public static BrireTixDataHull<NoticeBean> requestNewMessageNotice() {
        return send(false, "/api/notify/new", new NoticeMessageParse(), null);
    }

    // ---- tasks, rewards, ranks and the rest

    public static BrireTixDataHull<LoginRewardTaskBean> requestLoginReward() {
        // GET overload with no endpoint pairs; the taskType overload below POSTs to the claim path
        // with the same parser.
        return send(false, "/api/task/login", new NewLoginRewardParse(), null);
    }

    public static BrireTixDataHull<LoginRewardTaskBean> requestLoginReward(String taskType) {
        return send(true, "/api/task/login/claim", new NewLoginRewardParse(), null, "taskType", taskType);
    }

    public static BrireTixDataHull<NewTaskBean> requestNewTask(boolean isRedDot) {
        // isRedDot reaches both the parser and the server, the latter as redDot "true" or "false".
        return send(false, "/api/task/newcomer", new NewComerTaskParse(isRedDot), null,
                "redDot", String.valueOf(isRedDot));
    }

    public static BrireTixDataHull<NewTaskBean> requestNewTaskReward(String taskType) {
        return send(true, "/api/task/newcomer/claim", new NewComerTaskRewardParse(), null, "taskType", taskType);
    }

    /**
     * Signs in for today and returns this month's calendar.
     */
    public static BrireTixDataHull<SignInBean> requestGetSignIn() {
        return send(true, "/api/task/signin", new GetSignInParse(), null);
    }

    public static BrireTixDataHull<RankBean> requestRank(String type, String duration, int number) {
        // number is stringified, so it is always sent.
        return send(false, "/api/rank", new RankParser(), null, "type", type, "duration", duration,
                "number", String.valueOf(number));
    }

    public static BrireTixDataHull<RankBean> requestWealthRank(String roomId, String duration) {
        // Same parser as requestRank, with roomId in place of type and number.
        return send(false, "/api/rank/room", new RankParser(), null, "roomId", roomId, "duration", duration);
    }

    public static BrireTixDataHull<CheckVersionBean> requestCheckVersion() {
        // Sends the installed version name from BrireTixTools.getClientVersionName; a null name
        // drops the pair.
        return send(false, "/api/app/version", new CheckVersionParser(), null,
                "version", BrireTixTools.getClientVersionName());
    }

    public static BrireTixDataHull<MediaNativeBean> requestMediaSOPath() {
        return send(false, "/api/app/player", new MediaNativeParser(), null);
    }

    public static BrireTixDataHull<FlashStaticResourceBean> requestStaticResource(String type) {
        return send(false, "/api/static", new FlashStaticResourceParser(), null, "type", type);
    }

    /**
     * location is "lat,lng"; radius in metres.
     */
    public static BrireTixDataHull<LocationInfoBean> requestLocationInfo(String location, String radius,
            String language) {
        // All three are passed as given; a null radius or language is left out.
        return send(false, "/api/geo/nearby", new LocationInfoParse(), null, "location", location, "radius", radius,
                "language", language);
    }

    // ---- statistics: fire and forget

    public static void statisticsLaunch() {
        // Each statistics method makes a blocking network call on its caller's thread, so none
        // should run on the Android main thread, where network I/O by default throws
        // NetworkOnMainThreadException.
        stat("launch");
    }

    public static void statisticsLogin(String uid, boolean isThird) {
        // The boolean always goes out as "true" or "false"; a null uid only drops userId.
        stat("login", "userId", uid, "third", String.valueOf(isThird));
    }

    public static void statisticsRegister(String uid, boolean isThird) {
        stat("register", "userId", uid, "third", String.valueOf(isThird));
    }

    public static void statisticsImSuccess(String seconds) {
        // seconds is sent as given; the caller chooses its units and format.
        stat("imSuccess", "seconds", seconds);
    }

    public static void statisticsStartConnect(String seconds) {
        stat("startConnect", "seconds", seconds);
    }

    public static void statisticsConnectSuccess(String connectSeconds, String seconds) {
        stat("connectSuccess", "connectSeconds", connectSeconds, "seconds", seconds);
    }

    public static void statisticsConnectFail(String connectSeconds, String seconds) {
        stat("connectFail", "connectSeconds", connectSeconds, "seconds", seconds);
    }

    public static void statisticsPlaySucess(String enterSeconds, String seconds) {
        stat("playSuccess", "enterSeconds", enterSeconds, "seconds", seconds);
    }

    public static void statisticsLiveTime(String millis) {
        stat("liveTime", "millis", millis);
    }

    public static void statisticsEnterLiveRoom(String from, String isLive) {
        stat("enterLiveRoom", "from", from, "isLive", isLive);
    }

    public static void statisticsPlayBufferTimes(String requestId, String times, String millis) {
        // Same three pairs as playBufferEnd; only the event path differs.
        stat("playBufferTimes", "requestId", requestId, "times", times, "millis", millis);
    }

    public static void statisticsPlayBufferEnd(String requestId, String times, String millis) {
        stat("playBufferEnd", "requestId", requestId, "times", times, "millis", millis);
    }

    public static void statisticsPlayNetSpace(String requestId, String net) {
        // net is passed through untouched alongside the request id.
        stat("playNetSpace", "requestId", requestId, "net", net);
    }

    public static void statisticsChatGetFail(String seconds) {
        stat("chatGetFail", "seconds", seconds);
    }

    public static void statisticsFeedSend(String feedId, String hasImage, String location) {
        // hasImage and location are strings here, so a null drops the key rather than sending a
        // default.
        stat("feedSend", "feedId", feedId, "hasImage", hasImage, "location", location);
    }

    public static void statisticsFeedLike(String feedId) {
        stat("feedLike", "feedId", feedId);
    }

    public static void statisticsFeedComment(String feedId, String toUserId) {
        stat("feedComment", "feedId", feedId, "toUserId", toUserId);
    }

    public static void statisticsPush(String topic) {
        stat("push", "topic", topic);
    }
}
