/*
 * Turns JSON objects from the server into bean objects for anchors, rooms, gifts, users,
 * notifications, clips, sign-in rewards and error status, through static methods that share no
 * state of their own. Most reads use org.json opt accessors, so a missing key yields "" for
 * strings, 0 for numbers and false for booleans instead of an exception. The one side effect is
 * checkSession, which copies session ids into BrireTixHttpApi. For the live home list,
 * parseLiveAnchorList runs the top, follow, recommend, UGC and category section parsers in that
 * order, each appending to one flat list. Several of those sections, like the two recommend
 * parsers, pair anchors two per row and pad an odd count with null.
 */
package com.qualator.global.briretix.parse;

import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.AuthorityLiveBean;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.bean.CurrentUserInAnchorRoomBean;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.bean.GiftCategoryBean;
import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.LiveAnchorBean;
import com.qualator.global.briretix.bean.LiveCategoryBean;
import com.qualator.global.briretix.bean.LiveFolBean;
import com.qualator.global.briretix.bean.LiveRecBean;
import com.qualator.global.briretix.bean.LiveTitleBean;
import com.qualator.global.briretix.bean.LiveTopBean;
import com.qualator.global.briretix.bean.LiveUGCBean;
import com.qualator.global.briretix.bean.NotificationBean;
import com.qualator.global.briretix.bean.RecommendAnchorBean;
import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.bean.RoomBean;
import com.qualator.global.briretix.bean.RunWayBean;
import com.qualator.global.briretix.bean.SignInBean;
import com.qualator.global.briretix.bean.UploadImageBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrireTixParserManager {
	
	/**
	 * Reads the layout that uses imgUrl and name, unlike anchorParser, which reads roomImg and
	 * nickName.
	 */
	public static AnchorBean anchorParse(JSONObject jo){
		AnchorBean bean = new AnchorBean();
		anchorParse(jo, bean);
		return bean;
	}
	
	private static void anchorParse(JSONObject jo, AnchorBean bean)
	{
		bean.targetUrl = jo.optString("targetUrl");
		bean.liveImageUrl = jo.optString("imgUrl");
		// likeNum is read as a string and parsed, so "12" and 12 in the JSON both give 12; a
		// missing key gives "0" and so 0.
		bean.likeNum = Integer.parseInt(jo.optString("likeNum", "0"));
		bean.description = jo.optString("description");
		bean.isLive = jo.optBoolean("isLive");
		bean.age = jo.optInt("age");
		bean.address = jo.optString("address");
		bean.name = jo.optString("name");
		bean.liveTime = jo.optString("liveTime");
		bean.roomId = jo.optInt("roomId");
	}
	
	/**
	 * Lenient integer parse: any text Integer.parseInt rejects, including the "" that optString
	 * gives for a missing key, prints the stack trace and yields 0.
	 */
	private static int parseInt(String v){
		int result = 0;
		try{
			result = Integer.parseInt(v);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same lenient rule as parseInt for longs: "" or "abc" gives 0, "123" gives 123.
	 */
	private static long parseLong(String v){
		long result = 0;
		try{
			result = Long.parseLong(v);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Null-tolerant entry point: a null object still gives a non-null AnchorBean with default
	 * fields. This matters because the list parsers pass optJSONObject results, which are null for
	 * non-object entries.
	 */
	private static AnchorBean anchorParser(JSONObject jo){

		AnchorBean bean=new AnchorBean();
		if(jo!=null)
		{
			anchorParser(jo, bean);
		}
		return bean;
	}
	
	private static void anchorParser(JSONObject jo, AnchorBean bean)
	{
		bean.liveImageUrl = jo.optString("roomImg");
		bean.name		  = jo.optString("nickName");	// maybe emoji
		// Goes through the lenient helpers, so a bad or missing roomId or uid becomes 0 rather
		// than aborting the whole list.
		bean.likeNum	  = parseInt(jo.optString("likeNum", "0"));
		bean.roomId		  = parseInt(jo.optString("roomId"));
		bean.userId		  = parseLong(jo.optString("uid"));
		bean.isLive		  = jo.optBoolean("isLive");
		bean.streamType	  = jo.optString("streamType");
	}

	// banner and top bean
	private static void bannerParse(JSONObject jo, LiveTopBean.LiveBannerBean bean)
	{
		// roomId and type stay strings here and default to "0" when absent.
		bean.imgSrc 	= jo.optString("imgSrc");
		bean.imgUrl 	= jo.optString("imgUrl");
		bean.imgTitle   = jo.optString("imgTitle");
		bean.roomId		= jo.optString("roomId", "0");
		bean.type		= jo.optString("type", "0");
	}

	/**
	 * Only updates the session ids when the response carries a sessionData object; if that object
	 * lacks a key, optString passes "" to the setter.
	 */
	public static void checkSession(JSONObject jo){
		JSONObject sessionData = jo.optJSONObject("sessionData");
		if(sessionData != null){
			BrireTixHttpApi.setSessionId(sessionData.optString("HICLUBSID"));
			BrireTixHttpApi.setSnsSessionId(sessionData.optString("HICLUBSID_SNS"));
		}
	}
	
	public static GiftCategoryBean giftCategoryParse(JSONObject jo){
		GiftCategoryBean gift = new GiftCategoryBean();
		// Category ids arrive as strings and default to "0", so a missing Id gives 0.
		gift.id = Integer.parseInt(jo.optString("Id","0"));
		gift.parentId = Integer.parseInt(jo.optString("ParentId","0"));
		gift.name = jo.optString("Name");
		// Only the exact string "1" means in stock; "0", "true" or a missing key all give false.
		gift.isInStock = jo.optString("IsInStock","0").equals("1")?true:false;
		return gift;
	}
	
	public static GiftBean giftParse(JSONObject jo){
		GiftBean gift = new GiftBean();
		gift.id = jo.optInt("ID");
		gift.icon = jo.optString("MobileLogo");
		gift.price = jo.optInt("Price");
		gift.nowPrice = jo.optInt("NowPrice");
		gift.name = jo.optString("Name");
		gift.discount = jo.optString("Discount");
		// The null default keeps "times" absent distinct from "times" present but empty.
		gift.times = jo.optString("times", null);
		return gift;
	}
	
	/**
	 * Without result.list, or with an empty list, returns early and leaves xBean.recList as it
	 * was, so recList is only replaced when there is at least one anchor.
	 */
	public static void parseAnchorRecommendList(RecommendBean xBean, JSONObject object) throws JSONException{
		if(object==null)
		{
			return;
		}
		JSONObject result = object.optJSONObject("result");
		if(result==null)
		{
			return;
		}
		
		JSONArray list = result.optJSONArray("list");
		
		if(list==null||list.length()<=0)
		{
			
			return;
		}
		xBean.recList=new ArrayList<RecommendBean.RecBean>();
		
		ArrayList<AnchorBean> anchorBeans = new ArrayList<AnchorBean>();
		for(int i=0;i<list.length();i++){
			anchorBeans.add(anchorParser((JSONObject)list.get(i)));
		}
		
		// pad to an even count so anchors can be paired
		if(anchorBeans.size()%2 == 1){
			anchorBeans.add(null);
		}
		// Worked example: 5 anchors are padded to 6 and give 3 rows: (0,1), (2,3) and (4,null).
		for(int i=0;i<anchorBeans.size()/2;i++){
			RecommendBean.RecBean recBean = new RecommendBean.RecBean();
			recBean.recF = anchorBeans.get(2*i);
			recBean.recS = anchorBeans.get(2*i+1);
			xBean.recList.add(recBean);
		}
	}
	
	/**
	 * Gathers the anchors from every category's content array into one list before pairing, so a
	 * row can hold anchors from two categories.
	 */
	public static void parseAnchorCategoryList(RecommendBean xBean, JSONObject object) throws JSONException{
		if(object==null)
		{
			return;
		}
		JSONObject result = object.optJSONObject("result");
		if(result==null)
		{
			return;
		}
		
		JSONArray list = result.optJSONArray("list");
		
		if(list==null||list.length()<=0)
		{
			
			return;
		}
		ArrayList<AnchorBean> anchorBeans = new ArrayList<AnchorBean>();
		xBean.recList=new ArrayList<RecommendBean.RecBean>();
		for(int i=0;i<list.length();i++){
			// List entries that are not objects, or that have no non-empty content array, are
			// skipped and add no anchors.
			JSONObject ob = list.optJSONObject(i);
			if(ob!=null){
				JSONArray content = ob.optJSONArray("content");
				if(content!=null&&content.length()>0){
					for(int j=0;j<content.length();j++){
						anchorBeans.add(anchorParser(content.optJSONObject(j)));
					}
				}
			}
		}
		// Example: category A with 3 anchors and B with 2 give 5, padded to 6, in rows (A1,A2),
		// (A3,B1) and (B2,null).
		if(anchorBeans.size()%2 == 1){
			anchorBeans.add(null);
		}
		for(int i=0;i<anchorBeans.size()/2;i++){
			RecommendBean.RecBean recBean = new RecommendBean.RecBean();
			recBean.recF = anchorBeans.get(2*i);
			recBean.recS = anchorBeans.get(2*i+1);
			xBean.recList.add(recBean);
		}
	}
	
	public static RecommendAnchorBean recommendAnchorParse(JSONObject object){
		RecommendAnchorBean bean = new RecommendAnchorBean();
		// RecommendAnchorBean is filled by the AnchorBean routine, then gets its two action fields
		// on top.
		anchorParse(object, bean);
		bean.action = object.optString("action");
		bean.actionAbout = object.optString("_action");
		return bean;
	}

	public static RoomBean roomParse(JSONObject object){
		RoomBean bean = new RoomBean();
		// With no anchor_info key, the bean comes back with anchor unset.
		if(object.has("anchor_info")){
			JSONObject anchor_info = object.optJSONObject("anchor_info");
		
			AnchorBean anchor = new AnchorBean();
			anchor.name = anchor_info.optString("NickName");
			anchor.videoUrl = anchor_info.optString("VideoUrl");
			// A missing UserID becomes -1 and a missing RoomID becomes 0.
			anchor.userId = Long.parseLong(anchor_info.optString("UserID","-1"));
			anchor.announcement = anchor_info.optString("Announcement");
			anchor.liveImageUrl = anchor_info.optString("RoomImg");
			// The room id is written to both the anchor and the room bean, so the two always
			// agree.
			anchor.roomId = bean.roomId = Integer.parseInt(anchor_info.optString("RoomID","0"));
			anchor.headImage = anchor_info.optString("UserIcon");
			anchor.headImage_152 = anchor_info.optString("UserIcon_152");
			anchor.incomeLevelIcon = anchor_info.optString("IncomeLevelIcon");
			anchor.wealthLevelIcon = anchor_info.optString("WealthLevelIcon");
			
			bean.anchor = anchor;
		}
		return bean;
	}
	
	/**
	 * A response without data leaves bean.data untouched. With data, a fresh list is built, and
	 * the call order below sets the order of sections in it.
	 */
	public static void parseLiveAnchorList(LiveAnchorBean bean, JSONObject object)throws JSONException {
		if(object.has("data")){
			JSONObject data = object.getJSONObject("data");
			bean.data = new ArrayList<IListItemBean>();
			parseTopList(bean.data, data);
			parseFollowList(bean.data, data);
			parseRecommendList(bean.data, data);
			parseUgcList(bean.data, data);
			parseCategoryList(bean.data, data);
		}
	}
	
	/**
	 * Each category adds a title row whose type is the category id ("0" if cid is absent), then
	 * its anchors in pairs. Each row carries the same id as its title.
	 */
	private static void parseCategoryList(ArrayList<IListItemBean> result, JSONObject object){
		JSONArray array = object.optJSONArray("anchorCategoryList");
		JSONObject ob = null;
		JSONArray content = null;
		LiveTitleBean titleBean = null;
		if(array!=null){
			for(int i=0;i<array.length();i++){
				ob = array.optJSONObject(i);
				if(ob!=null){
					titleBean = new LiveTitleBean();
					titleBean.type = ob.optString("cid", "0");
					titleBean.name = ob.optString("cName");
					result.add(titleBean);
					content = ob.optJSONArray("content");
					if(content!=null){
						
						ArrayList<AnchorBean> temp = new ArrayList<AnchorBean>();
						for(int j=0;j<content.length();j++){
							// content.optJSONObject gives null for non-object entries;
							// anchorParser turns those into empty beans, so they still take a slot
							// in a pair.
							temp.add(anchorParser(content.optJSONObject(j)));
						}
						// Padding here is per category, unlike parseAnchorCategoryList, so no row
						// mixes two categories. 3 anchors give rows (1,2) and (3,null).
						if(temp.size()%2 == 1){
							temp.add(null);
						}
						
						for(int s=0;s<temp.size()/2;s++){
							LiveCategoryBean bean = new LiveCategoryBean();
							bean.categoryId = titleBean.type;
							LiveUGCBean.UGCBean ugcBean = new LiveUGCBean.UGCBean();
							ugcBean.mBeanF = temp.get(2*s);
							ugcBean.mBeanS = temp.get(2*s+1);
							bean.ugcBean = ugcBean;
							result.add(bean);
						}
					}
				}
			}
		}
	}
	
	/**
	 * An empty followList adds nothing, not even its title row. A non-empty one adds a "follow"
	 * title and then one bean holding all the anchors.
	 */
	private static void parseFollowList(ArrayList<IListItemBean> result, JSONObject object)throws JSONException{
		if(object.has("followList")){
			JSONArray array = object.getJSONArray("followList");
			if(array.length()>0){
				LiveTitleBean title = new LiveTitleBean();
				title.type = "follow";
				result.add(title);
				LiveFolBean bean = new LiveFolBean();
				bean.followList = new ArrayList<AnchorBean>();
				for(int i=0;i<array.length();i++){
					AnchorBean a = anchorParser((JSONObject)array.get(i));
					bean.followList.add(a);
				}
				
				// Always appends one null after the parsed anchors, so followList has one entry
				// more than the JSON array and ends with null.
				bean.followList.add(null);
				
				result.add(bean);
			}
		}
	}
	
	/**
	 * Like parseFollowList, but the anchors go into one LiveRecBean with no trailing null and
	 * under a "recommend" title.
	 */
	private static void parseRecommendList(ArrayList<IListItemBean> result, JSONObject object)throws JSONException{
		if(object.has("recommendList")){
			JSONArray array = object.getJSONArray("recommendList");
			if(array.length()>0){
				LiveTitleBean title = new LiveTitleBean();
				title.type = "recommend";
				result.add(title);
				LiveRecBean bean = new LiveRecBean();
				bean.recommendList = new ArrayList<AnchorBean>();
				for(int i=0;i<array.length();i++){
					AnchorBean a = anchorParser((JSONObject)array.get(i));
					bean.recommendList.add(a);
				}
				result.add(bean);
			}
		}
	}
	
	/**
	 * Each pair of UGC anchors becomes its own LiveUGCBean row under one "ugc" title; 3 anchors
	 * give 2 rows, the second ending in null.
	 */
	private static void parseUgcList(ArrayList<IListItemBean> result, JSONObject object)throws JSONException{
		if(object.has("ugcList")){
			JSONArray array = object.getJSONArray("ugcList");
			if(array.length()>0){
				LiveTitleBean title = new LiveTitleBean();
				title.type = "ugc";
				result.add(title);
				ArrayList<AnchorBean> temp = new ArrayList<AnchorBean>();
				for(int i=0;i<array.length();i++){
					temp.add(anchorParser((JSONObject)array.get(i)));
				}
				if(temp.size()%2 == 1){
					temp.add(null);
				}
				for(int i=0;i<temp.size()/2;i++){
					LiveUGCBean ugc = new LiveUGCBean();
					LiveUGCBean.UGCBean bean = new LiveUGCBean.UGCBean();
					bean.mBeanF = temp.get(2*i);
					bean.mBeanS = temp.get(2*i+1);
					ugc.ugcBean = bean;
					result.add(ugc);
				}
			}
		}
	}
	
	/**
	 * The top section adds no title row. It adds a single LiveTopBean, and only when topList has
	 * at least one entry.
	 */
	private static void parseTopList(ArrayList<IListItemBean> result, JSONObject object)throws JSONException{
		if(object.has("topList")){
			JSONArray array = object.getJSONArray("topList");
			int length = array.length();
			LiveTopBean topBean = new LiveTopBean();
			if(length > 0){
				topBean.topList = new ArrayList<LiveTopBean.LiveBannerBean>();
				for(int i=0;i<length;i++){
					// getJSONObject throws JSONException for a non-object entry, and it propagates
					// out of parseLiveAnchorList.
					LiveTopBean.LiveBannerBean banner = parseBannerBean(array.getJSONObject(i));
					topBean.topList.add(banner);
				}
				result.add(topBean);
			}
		}
	}
	
	private static LiveTopBean.LiveBannerBean parseBannerBean(JSONObject object)
	{
		LiveTopBean.LiveBannerBean bean = new LiveTopBean.LiveBannerBean();
		bannerParse(object, bean);
		return bean;
	}

	/**
	 * Reads the capitalised key set (UserID, UserIcon, BadgeImg). userCardParse reads a
	 * lower-camel set for the same UserBean.
	 */
	public static UserBean visitorParse(JSONObject ob) throws JSONException{
		UserBean user = new UserBean();
		user.userId = ob.optLong("UserID");
		user.wealthLevelIcon = ob.optString("WealthLevelIcon");
		user.headImage = ob.optString("UserIcon");
		JSONArray array = null;
		// vipIcon is allocated only when BadgeImg is present, and sized to its length; otherwise
		// it keeps its earlier value.
		if(ob.has("BadgeImg")){
			array = ob.getJSONArray("BadgeImg");
			int length = array.length();
			user.vipIcon = new String[length];
			for(int i=0;i<length;i++){
				user.vipIcon[i] = array.getString(i);
			}
		}
		user.roomPay = ob.optInt("TotalConsumption");
		user.follow = ob.optInt("userFollowsCount");
		user.followed = ob.optInt("userFansCount");
		return user;
	}
	
	/**
	 * The name is URL-decoded, so "a%20b" or "a+b" becomes "a b".
	 */
	public static UserBean userCardParse(JSONObject ob) throws JSONException{
		UserBean user = new UserBean();
		user.userId = ob.optLong("userID");
		user.wealthLevelIcon = ob.optString("wealthLevelIconMobile");
		user.incomeLevelIcon = ob.optString("incomeLevelIconMobile");
		user.name = URLDecoder.decode(ob.optString("nickName"));
		user.headImage = ob.optString("userIcon");
		JSONArray array = null;
		if(ob.has("badgeImg")){
			array = ob.getJSONArray("badgeImg");
			int length = array.length();
			user.vipIcon = new String[length];
			for(int i=0;i<length;i++){
				user.vipIcon[i] = array.getString(i);
			}
		}
		user.roomPay = ob.optInt("userCost");
		user.follow = ob.optInt("userFollowsCount");
		// The boolean isFollowed becomes one of UserBean's two follow constants; a missing key
		// counts as not followed.
		user.isFollow = ob.optBoolean("isFollowed")?UserBean.USER_FOLLOW:UserBean.USER_NO_FOLLOW;
		user.followed = ob.optInt("userFansCount");
		return user;
	}
	
	/**
	 * The type is read first; if message.canUse() rejects it, null is returned and no other field
	 * is read.
	 */
	public static NotificationBean.NotifyMessage parseNotification(JSONObject jo) throws JSONException{
		NotificationBean.NotifyMessage message = new NotificationBean.NotifyMessage();
		message.type = jo.optInt("type");
		if(!message.canUse())
			message = null;
		else
		{
			message.messageId = jo.optString("messageId");
			message.time = jo.optLong("time");
			message.fromUserId = jo.optString("fromUserId");
			message.toUserId = jo.optString("toUserId");
			message.fromNickName = jo.optString("fromNickName");
			message.feedId = jo.optString("feedId");
			message.title = jo.optString("title");
			message.image = jo.optString("image");
			message.comment = jo.optString("comment");
			message.IsSign = jo.optString("IsSign");
			message.isRead = jo.optInt("isRead");
			// The room id is read from the key RommID exactly as written.
			message.roomId = jo.optString("RommID");
			message.userIcon = jo.optString("UserIcon");
			
			// postTime is optional; without it the time unit and value stay unset.
			JSONObject postTime = jo.optJSONObject("postTime");
			if(postTime != null){
				message.timeUnit = postTime.optString("timeUnit");
				message.timeValue = postTime.optString("value");
			}
		}
		return message;
	}
	
	/**
	 * The time and user objects are optional; without them the matching fields stay at their
	 * defaults.
	 */
	public static ClipsFeedBean.ClipsComment parseClipsComments(JSONObject ob) throws JSONException{
		ClipsFeedBean.ClipsComment comment = new ClipsFeedBean.ClipsComment();
		comment.feedId = ob.optString("feedId");
		comment.commentId = ob.optString("commentId");
		comment.fromUserId = ob.optString("fromUserId");
		comment.toUserId = ob.optString("toUserId");
		JSONObject time = ob.optJSONObject("time");
		if(time!=null){
			comment.timeUnit = time.optString("timeUnit");
			comment.timeValue = time.optString("value");
		}
		JSONObject user = ob.optJSONObject("user");
		if(user!=null){
			comment.headImage = user.optString("UserIcon");
			comment.headImageSmall = user.optString("UserIcon_45");
			comment.headImageBig = user.optString("UserIcon_152");
		}
		comment.content = ob.optString("content");
		comment.toName = ob.optString("toNickName");
		comment.fromName = ob.optString("fromNickName");
		return comment;
	}
	
	/**
	 * A null input gives an empty ClipsDynamic rather than null.
	 */
	public static ClipsBean.ClipsDynamic parseClipsDynamic(JSONObject ob) throws JSONException{
		ClipsBean.ClipsDynamic clips = new ClipsBean.ClipsDynamic();
		if(ob != null){
			clips.feedId = ob.optString("feedId");
			clips.authorId = ob.optString("authorId");
			clips.hasLike = ob.optInt("hasLike");
			clips.location = ob.optString("location");
			JSONObject user = ob.optJSONObject("user");
			if(user!=null){
				clips.nickName = user.optString("NickName");
				clips.userHeadUrl = user.optString("UserIcon");
			}
			
			// "time" is either an object with unit and value, or a plain string
			Object obj = ob.opt("time");
			// A time value of any other type, such as a number, leaves both time fields unset.
			if(obj != null){
				if(obj instanceof JSONObject){
					JSONObject time = (JSONObject)obj;
					if(time!=null){
						clips.timeUnit = time.optString("timeUnit");
						clips.timeValue = time.optString("value");
					}
				}else if(obj instanceof String){
					clips.timeValue = ob.optString("time");
				}	
				
			}

			JSONObject stat = ob.optJSONObject("stat");
			if(stat!=null){
				// Counts stay strings and default to "0" when stat exists but lacks them.
				clips.commentNum = stat.optString("comment_num","0");
				clips.likeNum = stat.optString("like_num","0");
			}
			// content and its imageList are required: getJSONObject and getJSONArray throw
			// JSONException when either is absent, and it propagates to the caller.
			JSONObject content = ob.getJSONObject("content");
			if(content!=null){
				clips.content=content.optString("text");
				JSONArray images = content.getJSONArray("imageList");
				if(images!=null){
					clips.picList = new ArrayList<ClipsBean.ClipsPic>();
					for(int i=0;i<images.length();i++){
						JSONObject image = images.getJSONObject(i);
						if(image!=null){
							ClipsBean.ClipsPic pic = new ClipsBean.ClipsPic();
							pic.smallUrl = image.optString("small");
							pic.bigUrl = image.optString("big");
							clips.picList.add(pic);
						}
					}
				}
			}
		}
		return clips;
	}
	
	public static UserBean.UserCarBean parseUserCarBean(JSONObject ob){
		UserBean.UserCarBean bean = new UserBean.UserCarBean();
		bean.carId = ob.optString("CarId");
		bean.expiresTime = ob.optInt("ExpiresTime");
		bean.isEnable = ob.optString("IsEnable");
		bean.logo = ob.optString("MobileLogo");
		bean.name = ob.optString("Name");
		return bean;
	}
	
	/**
	 * Reads errNum and errMessage from a nested message object. Without it the bean is left
	 * unchanged.
	 */
	public static void parseErrorAndMessage(BaseBean bean,JSONObject ob){
		JSONObject message = ob.optJSONObject("message");
		if(message!=null){
			bean.errorCode = message.optInt("errNum");
			bean.errorMessage = message.optString("errMessage");
		}
	}
	
	/**
	 * Reads status and errorCode from the nested message object if present, otherwise from the top
	 * level. errorCode is stored as text, so a missing one becomes "0".
	 */
	public static void parseErrorAndMessage2(BaseBean bean,JSONObject ob){
		JSONObject message = ob.optJSONObject("message");
		if(message!=null){
			bean.errorCode = message.optInt("status");
			bean.errorMessage = String.valueOf(message.optInt("errorCode"));
		}else{
			bean.errorCode = ob.optInt("status");
			bean.errorMessage = String.valueOf(ob.optInt("errorCode"));
		}
	}
	
	/**
	 * Takes the status from top-level result and msg, with no nested object.
	 */
	public static void parseErrorAndMessage3(BaseBean bean,JSONObject ob){
		bean.errorCode = ob.optInt("result");
		bean.errorMessage = ob.optString("msg");
	}
	
	public static UploadImageBean parseUploadImageBean(JSONObject ob){
		UploadImageBean bean = new UploadImageBean();
		parseErrorAndMessage(bean, ob);
		// The data string is taken as the uploaded URL only when errorCode is 0 once
		// parseErrorAndMessage has run.
		if(bean.errorCode == 0){
			bean.url = ob.optString("data");
		}
		return bean;
	}
	
	/**
	 * openStatus is written only when a data object exists, and then defaults to false if its key
	 * is missing.
	 */
	public static void parseAuhtorityLiveBean(AuthorityLiveBean bean, JSONObject ob){
		if(ob != null){
			JSONObject data = ob.optJSONObject("data");
			if(data != null){
				bean.openStatus = data.optBoolean("openStatus");
			}
		}
	}
	
	/**
	 * Fills and returns the same bean it is given, so a null or data-less response returns it
	 * unchanged.
	 */
	public static CurrentUserInAnchorRoomBean parseCurrentUserInAnchorRoomInfo(CurrentUserInAnchorRoomBean bean, JSONObject ob){
		if(ob != null){
			JSONObject data = ob.optJSONObject("data");
			if(data != null){
				bean.userId = data.optString("userId");
				bean.userIcon = data.optString("userIcon");
				bean.nickName = data.optString("nickName");
				bean.balance = data.optString("balance");
				bean.loveCardNum = data.optInt("loveCardNum");
				bean.isFollowed = data.optInt("isFollowed");
				bean.isRemind = data.optInt("isRemind");
				bean.isVip = data.optInt("isVip");
			}
		}
		return bean;
	}
	
	public static RunWayBean runWayParse(JSONObject ob){
		RunWayBean bean = new RunWayBean();
		bean.userName = ob.optString("userName");
		bean.toUserName = ob.optString("toUserName");
		bean.goodName = ob.optString("goodName");
		bean.goodNum = ob.optInt("goodNum");
		bean.smallIcon = ob.optString("smallIcon");
		bean.roomId = ob.optString("roomId");
		return bean;
	}

	
	/**
	 * Returns null, not an empty bean, when the input is null.
	 */
	public static SignInBean.TaskGift parseTaskGift(JSONObject joTaskGift){
		SignInBean.TaskGift taskGift=null;
		if(joTaskGift==null){
			return 	taskGift;
		}
		taskGift=new SignInBean.TaskGift();
		taskGift.giftImage=joTaskGift.optString("giftImg");
		taskGift.giftNum=joTaskGift.optInt("giftNum");
		taskGift.wealthNum=joTaskGift.optInt("wealthNum");
		return 	taskGift;
	}
	
	public static void userInfoParse(UserInfoBean bean, JSONObject ob){
		if(bean != null && ob!=null){
			// Each numeric parse has its own try, so a bad UserID or RoomID leaves only that field
			// unchanged and the rest still get filled.
			try{
				bean.userId = Long.parseLong(ob.optString("UserID"));
			}catch(Exception e){
				e.printStackTrace();
			}
			
			bean.name = ob.optString("NickName");
			bean.email = ob.optString("Email");
			bean.headImage = ob.optString("UserIcon");
			bean.news = ob.optString("News");
			try{
				bean.roomId = Integer.parseInt(ob.optString("RoomID","0"));
			}catch(Exception e){
				e.printStackTrace();
			}
			
			bean.wealthLevelIcon = ob.optString("WealthLevelIcon");
			bean.incomeLevelIcon = ob.optString("IncomeLevelIcon");
			bean.balance = ob.optString("Balance");
			bean.address = ob.optString("Address");
			bean.sex = ob.optString("gender");
			bean.isMe = ob.optBoolean("isMe");
			bean.isBanned = ob.optString("IsBanned");
			bean.followed = ob.optInt("fans");
			bean.follow = ob.optInt("follows");
			// A missing isFollow defaults to false and maps to USER_NO_FOLLOW.
			bean.isFollow = ob.optBoolean("isFollow",false)?UserBean.USER_FOLLOW:UserBean.USER_NO_FOLLOW;
			bean.isRemind = ob.optInt("isRemind",0);
			bean.isLive = ob.optBoolean("isLive");
			// optDouble gives NaN, not 0, when these keys are missing or not numeric.
			bean.wealthPrecentage = ob.optDouble("wealthPrecentage");
			bean.incomePrecentage = ob.optDouble("incomePrecentage");
		}
	}

}
