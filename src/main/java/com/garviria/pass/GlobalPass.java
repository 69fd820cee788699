/*
 * Sends account requests (login, logout, registration, verification codes, password change and
 * recovery, binding, and lookups) to a passport server, each as a Bundle of form fields sent to a
 * path under the base URL. Every public method follows the same path: getBaseParams seeds the
 * Bundle with the values stored by init, the method adds its own fields, wraps them with the
 * caller's parser in an HttpParameter, and passes that to excuteRequest. excuteRequest runs
 * request on a background thread and hands the parsed entity to the callback as onSuccess or
 * onFailed. The shared static state (PASS_URL, country, group, tpl) is read when each request is
 * built, so init and setDebugAndApi should run before the first request.
 */
package com.garviria.pass;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.garviria.pass.bean.BaiduPassBaseBean;
import com.garviria.pass.bean.BaiduPassDataHull;
import com.garviria.pass.http.HttpClientHandler;
import com.garviria.pass.http.params.HttpParameter;
import com.garviria.pass.parser.BaiduPassBaseParser;
import com.garviria.pass.tools.BaiduPassTools;
import com.garviria.pass.tools.MD5;

public class GlobalPass {

    /**
     * Base URL that every request method prepends to its path. It is not final because
     * setDebugAndApi reassigns it, and each method reads it at call time.
     */
    private static String PASS_URL = com.qualator.global.briretix.tools.BrireTixConfiguration.getPassportUrl(); // 正式环境
    private static final String ID_PASS_URL_TEST = com.qualator.global.briretix.tools.BrireTixConfiguration.getPassportUrl(); // 测试环境
    private static final String ID_PASS_URL = com.qualator.global.briretix.tools.BrireTixConfiguration.getPassportUrl(); // 正式环境

    /**
     * country, group and tpl are written only by init and copied into every request's Bundle by
     * getBaseParams. Before init runs they are null, and null is what gets put into the Bundle.
     */
    private static String country;
    private static String group;
    private static String tpl;

    /**
     * Written by setDebugAndApi; nothing in this class reads it.
     */
    public static boolean isDebug = false;

    /**
     * 绑定请求<br/>
     *
     * @param osid   设备系统标识
     * @param type   登录方式
     */
    public static final <T extends BaiduPassBaseBean> void sectBind(String osid, String type, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
        // The outcome reaches listener later, from excuteRequest, and never through a return
        // value. This pattern holds for every request method here.
        String url = PASS_URL + "/sectBind";
        Bundle bundle = getBaseParams();
        bundle.putString("osid", osid);
        bundle.putString("type", type);

        // The parser decides how the response body becomes a T. It travels inside the
        // HttpParameter to HttpClientHandler.
        HttpParameter<T> param = new HttpParameter<T>(parser);
        param.setType(HttpParameter.Type.POST);
        param.setBaseUrl(url);
        param.setParams(bundle);
        excuteRequest(param, listener);
    }

    /**
     * 根据传入的listener和param 供各个接口调用<br/>
     *
     * @param param    HttpParameter<T>
     * @param listener GlobalPassCallback
     */
    private static <T extends BaiduPassBaseBean> void excuteRequest(final HttpParameter<T> param, final GlobalPassCallback<T> listener) {
        // Each call creates its own AsyncTask. doInBackground runs the blocking request off the
        // main thread, and onPostExecute runs on the main thread, so the callbacks may update UI.
        // Like any AsyncTask, this should be started from the main thread.
        new AsyncTask<Object, Object, BaiduPassDataHull<T>>() {

            @Override
            protected BaiduPassDataHull<T> doInBackground(Object... arg0) {
                return request(param);
            }

            @Override
            protected void onPostExecute(BaiduPassDataHull<T> result) {
                // A null hull, or a hull whose entity is null, is reported as code 404 with a
                // fixed message. That code is used no matter why the entity is missing.
                if (result == null || result.getEntity() == null) {
                    listener.onFailed(404, "请求失败");
                } else {
                    // The entity's status flag picks the branch. When it is false, the
                    // server-supplied errorCode is passed through, and its text comes from
                    // BaiduPassTools.getErrorDescription rather than from the response.
                    if (result.getEntity().getStatus() == true) {
                        listener.onSuccess(result.getEntity());
                    } else {
                        listener.onFailed(result.getEntity().errorCode, BaiduPassTools.getErrorDescription(result.getEntity().errorCode));
                    }
                }
            }
        }.execute(0);
    }

    /**
     * 获取基本参数接口,供内部调用<br/>
     */
    private static Bundle getBaseParams() {
        // A new Bundle is built on every call, so fields added by one request never show up in
        // another.
        Bundle bundle = new Bundle();
        bundle.putString("country", country);
        bundle.putString("group", group);
        bundle.putString("tpl", tpl);
        return bundle;
    }

    /**
     * 初始化函数
     *
     * @param country 国家代码<br/>
     * @param group   用户组
     * @param tpl     注册源
     */
    public static void init(String country, String group, String tpl) {
        // Later calls replace the values for every request built afterwards. A Bundle that has
        // already been built keeps the values it was given.
        GlobalPass.country = country;
        GlobalPass.group = group;
        GlobalPass.tpl = tpl;
    }

    /**
     * 设置是否进入debug模式与是否进入测试环境<br/>
     *
     * @param isDebug 是否进入debug
     * @param isTest  是否进入测试环境
     */
    public static void setDebugAndApi(boolean isDebug, boolean isTest) {
        GlobalPass.isDebug = isDebug;
        // isTest picks which constant becomes PASS_URL. Only URLs built after this call see the
        // change, because each method concatenates PASS_URL when it runs.
        if (isTest == true) {
            PASS_URL = ID_PASS_URL_TEST;
        } else {
            PASS_URL = ID_PASS_URL;
        }
    }

    /**
     * 向成员系统发起请求<br/>
     */
    private static <T extends BaiduPassBaseBean> BaiduPassDataHull<T> request(HttpParameter<T> param) {
        // The hull starts out empty, so request never returns null. If the client throws, this
        // initial hull is what onPostExecute receives.
        BaiduPassDataHull<T> result = new BaiduPassDataHull<T>();
        HttpClientHandler<T> httpclient = new HttpClientHandler<T>();
        try {
            // 8193 为 POST 请求，其余为 GET 请求
            if (param.getType() == HttpParameter.Type.POST) {
                result = httpclient.postRequset(param);
            } else {
                result = httpclient.getRequest(param);
            }
        } catch (Exception e) {
            // Any exception from the client is only printed. The method still returns normally,
            // handing back whichever hull was last assigned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 百度成员系统各接口请求类
     */
    public static final class Baidu {

        /***
         * 根据邮箱，密码,登录系统<br/>
         *
         * @param username 邮箱
         * @param password 密码
         */
        public static <T extends BaiduPassBaseBean> void loginWithEmail(String username, String password,
                                                                        GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // The password is sent only as MD5.toMd5 of the given text, under the key passwd. The
            // email goes under the key email.
            String url = PASS_URL + "/emailLogin";
            Bundle bundle = getBaseParams();
            bundle.putString("email", username);
            bundle.putString("passwd", MD5.toMd5(password));

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 根据手机号，密码,登录系统<br/>
         *
         * @param username 手机号
         * @param password 密码
         */
        public static <T extends BaiduPassBaseBean> void loginWithPhone(String username, String password,
                                                                        GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Same flow as loginWithEmail, except that the number goes under the key pnum and the
            // path is /phoneLogin.
            String url = PASS_URL + "/phoneLogin";
            Bundle bundle = getBaseParams();
            bundle.putString("pnum", username);
            bundle.putString("passwd", MD5.toMd5(password));

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 根据认证证书登出<br/>
         *
         * @param bduss 认证证书
         */
        public static <T extends BaiduPassBaseBean> void logOut(String bduss, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Only the bduss credential is sent beyond the base fields, as a POST.
            String url = PASS_URL + "/logout";
            Bundle bundle = getBaseParams();
            bundle.putString("bduss", bduss);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 根据认证证书获取用户信息
         *
         * @param bduss 认证证书
         */
        public static <T extends BaiduPassBaseBean> void getUserInfo(String bduss, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            String url = PASS_URL + "/getAllInfoByBdUss";
            Bundle bundle = getBaseParams();
            bundle.putString("bduss", bduss);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            // Unlike the login and logout calls, this one is a GET. How the Bundle becomes query
            // parameters is up to HttpClientHandler.
            param.setType(HttpParameter.Type.GET);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 根据邮箱，验证码，密码及可选的个人信息，注册用户<br/>
         *
         * @param email      邮箱
         * @param authCode   验证码
         * @param newPass    密码
         * @param comfimPass 再次输入密码
         */
        public static <T extends BaiduPassBaseBean> void registWithEmail(String email, String authCode, String newPass, String comfimPass,
                                                                         String sex, String birthday, String displayName, String headPortrait, GlobalPassCallback<T> listener,
                                                                         BaiduPassBaseParser<T> parser) {
            // Both password fields are hashed before sending. Each optional profile field is added
            // only when TextUtils.isEmpty is false, so null or "" leaves the key out entirely
            // rather than sending it blank.
            String url = PASS_URL + "/completeEmailReg";
            Bundle bundle = getBaseParams();
            bundle.putString("email", email);
            bundle.putString("authcode", authCode);
            bundle.putString("passwd", MD5.toMd5(newPass));
            bundle.putString("passwdagain", MD5.toMd5(comfimPass));
            if (!TextUtils.isEmpty(sex)) {
                bundle.putString("sex", sex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                bundle.putString("birthday", birthday);
            }
            if (!TextUtils.isEmpty(displayName)) {
                bundle.putString("displayname", displayName);
            }
            if (!TextUtils.isEmpty(headPortrait)) {
                bundle.putString("headportrait", headPortrait);
            }

            // 验证密码是否符合格式
            if (!BaiduPassTools.isPasswdFormatSuit(newPass)) {
                listener.onFailed(46, "密码有不满足要求的字符");
                return;
            }

            // 验证密码是否符合长度
            if (!BaiduPassTools.isPasswdLengthSuit(newPass)) {
                // The actual bounds live in BaiduPassTools.isPasswdLengthSuit; the range in this
                // message is only text.
                listener.onFailed(45, "密码长度不满足[6,14]");
                return;
            }

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 向手机发送验证码<br/>
         *
         * @param pnum 手机号
         */
        public static <T extends BaiduPassBaseBean> void sendPhoneVerifyCode(String pnum, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Sent as a GET, whereas sendEmailVerifyCode sends its request as a POST.
            String url = PASS_URL + "/sendMsg";
            Bundle bundle = getBaseParams();
            bundle.putString("pnum", pnum);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.GET);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 向邮箱发送验证码<br/>
         *
         * @param email 邮箱
         */
        public static <T extends BaiduPassBaseBean> void sendEmailVerifyCode(String email, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Only the email is sent beyond the base fields.
            String url = PASS_URL + "/sendEmail";
            Bundle bundle = getBaseParams();
            bundle.putString("email", email);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 修改密码
         *
         * @param bduss     认证证书
         * @param oldPass   旧密码
         * @param newPass   新密码
         * @param renewPass 再次新密码
         */
        public static <T extends BaiduPassBaseBean> void setNewPassword(String bduss, String oldPass, String newPass, String renewPass,
                                                                        GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // The old password, the new one and its repeat are all sent as MD5 digests. Only the
            // new password is validated locally; oldPass and renewPass go out unchecked.
            String url = PASS_URL + "/updatePassByBdUss";
            Bundle bundle = getBaseParams();
            bundle.putString("bduss", bduss);
            bundle.putString("passwd", MD5.toMd5(oldPass));
            bundle.putString("newpasswd", MD5.toMd5(newPass));
            bundle.putString("newpasswdagain", MD5.toMd5(renewPass));

            // 验证新密码是否符合格式
            if (!BaiduPassTools.isPasswdFormatSuit(newPass)) {
                // Same codes and order as in registWithEmail: format (46) first, then length (45).
                // Either failure returns before any request is built.
                listener.onFailed(46, "新密码有不满足要求的字符");
                return;
            }
            // 验证新密码是否符合长度
            if (!BaiduPassTools.isPasswdLengthSuit(newPass)) {
                listener.onFailed(45, "新密码长度不满足[6,14]");
                return;
            }

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 检验手机号是否注册过
         *
         * @param pnum 手机号
         */
        public static <T extends BaiduPassBaseBean> void checkPhoneRegistionStatus(String pnum, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // A GET lookup. Whatever the server reports about the number reaches onSuccess in the
            // parsed bean, but only when the entity's status is true.
            String url = PASS_URL + "/isPhoneReg";
            Bundle bundle = getBaseParams();
            bundle.putString("pnum", pnum);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.GET);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 检验邮箱是否注册过
         *
         * @param email 邮箱
         */
        public static <T extends BaiduPassBaseBean> void checkEmailRegistionStatus(String email, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Email counterpart of checkPhoneRegistionStatus, also sent as a GET.
            String url = PASS_URL + "/isEmailReg";
            Bundle bundle = getBaseParams();
            bundle.putString("email", email);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.GET);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 注册手机号
         *
         * @param pnum       手机号
         * @param vode       验证码
         * @param password   密码
         * @param renPasswrd 再次输入密码
         * @param sex        性别
         */
        public static <T extends BaiduPassBaseBean> void registWithPhone(String pnum, String vode, String password, String renPasswrd,
                                                                         String sex, String birthday, String displayName, String headPortrait, GlobalPassCallback<T> listener,
                                                                         BaiduPassBaseParser<T> parser) {
            // The fields match registWithEmail, except that the number goes under pnum. Only
            // password is validated; renPasswrd is just hashed and sent.
            String url = PASS_URL + "/completePhoneReg";
            Bundle bundle = getBaseParams();
            bundle.putString("pnum", pnum);
            bundle.putString("authcode", vode);
            bundle.putString("passwd", MD5.toMd5(password));
            bundle.putString("passwdagain", MD5.toMd5(renPasswrd));
            if (!TextUtils.isEmpty(sex)) {
                bundle.putString("sex", sex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                bundle.putString("birthday", birthday);
            }
            if (!TextUtils.isEmpty(displayName)) {
                bundle.putString("displayname", displayName);
            }
            if (!TextUtils.isEmpty(headPortrait)) {
                bundle.putString("headportrait", headPortrait);
            }

            // 验证密码是否符合格式
            if (!BaiduPassTools.isPasswdFormatSuit(password)) {
                listener.onFailed(46, "密码有不满足要求的字符");
                return;
            }
            // 验证密码是否符合长度
            if (!BaiduPassTools.isPasswdLengthSuit(password)) {
                listener.onFailed(45, "密码长度不满足[6,14]");
                return;
            }

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 注册邮箱获取验证码
         *
         * @param email 邮箱
         * @param vode  验证码
         */
        public static <T extends BaiduPassBaseBean> void getAuthCodeWithEmail(String email, String vode, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // The code goes under the key vcode, while the completing call registWithEmail sends
            // its code under authcode.
            String url = PASS_URL + "/emailReg";
            Bundle bundle = getBaseParams();
            bundle.putString("email", email);
            bundle.putString("vcode", vode);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 注册手机号获取验证码
         *
         * @param pnum 手机号
         * @param vode 验证码
         */
        public static <T extends BaiduPassBaseBean> void getAuthCodeWithPhone(String pnum, String vode, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Phone counterpart of getAuthCodeWithEmail, posting pnum and vcode to /phoneReg.
            String url = PASS_URL + "/phoneReg";
            Bundle bundle = getBaseParams();
            bundle.putString("pnum", pnum);
            bundle.putString("vcode", vode);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 绑定邮箱
         *
         * @param bduss 认证证书
         * @param email 邮箱
         * @param vcode 验证码
         */
        public static <T extends BaiduPassBaseBean> void bindEmail(String bduss, String email, String vcode, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Needs a bduss credential from an earlier login, plus the address and the code under
            // vcode.
            String url = PASS_URL + "/bindEmail";
            Bundle bundle = getBaseParams();
            bundle.putString("bduss", bduss);
            bundle.putString("email", email);
            bundle.putString("vcode", vcode);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 绑定手机号
         *
         * @param bduss 认证证书
         * @param pnum  手机号
         * @param vcode 验证码
         */
        public static <T extends BaiduPassBaseBean> void bindPhone(String bduss, String pnum, String vcode, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Same as bindEmail, with the number sent under pnum and the path /bindPhone.
            String url = PASS_URL + "/bindPhone";
            Bundle bundle = getBaseParams();
            bundle.putString("bduss", bduss);
            bundle.putString("pnum", pnum);
            bundle.putString("vcode", vcode);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 找回密码时向手机发送验证码接口
         *
         * @param pnum 手机号
         * @param vode 验证码
         */
        public static <T extends BaiduPassBaseBean> void getAuthCodeWithPhoneForPwd(String pnum, String vode, GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Posts to /phoneFindPwd. findPwdWithPhone posts the follow-up fields to
            // /completePhoneFindPwd.
            String url = PASS_URL + "/phoneFindPwd";
            Bundle bundle = getBaseParams();
            bundle.putString("pnum", pnum);
            bundle.putString("vcode", vode);

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }

        /**
         * 使用手机号找回密码
         *
         * @param pnum       手机号
         * @param authCode   验证码
         * @param newPass    密码
         * @param comfimPass 再次输入密码
         */
        public static <T extends BaiduPassBaseBean> void findPwdWithPhone(String pnum, String authCode, String newPass, String comfimPass,
                                                                          GlobalPassCallback<T> listener, BaiduPassBaseParser<T> parser) {
            // Here the code goes under authcode, and both new-password fields are sent as MD5
            // digests.
            String url = PASS_URL + "/completePhoneFindPwd";
            Bundle bundle = getBaseParams();
            bundle.putString("pnum", pnum);
            bundle.putString("authcode", authCode);
            bundle.putString("passwd", MD5.toMd5(newPass));
            bundle.putString("passwdagain", MD5.toMd5(comfimPass));

            // 验证新密码是否符合格式
            if (!BaiduPassTools.isPasswdFormatSuit(newPass)) {
                listener.onFailed(46, "新密码有不满足要求的字符");
                return;
            }
            // 验证新密码是否符合长度
            if (!BaiduPassTools.isPasswdLengthSuit(newPass)) {
                listener.onFailed(45, "新密码长度不满足[6,14]");
                return;
            }

            HttpParameter<T> param = new HttpParameter<T>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl(url);
            param.setParams(bundle);
            excuteRequest(param, listener);
        }
    }

    /**
     * 百度成员请求实例回调接口<br/>
     *
     * @param <T> extends BaiduPassBaseBean
     */
    public interface GlobalPassCallback<T extends BaiduPassBaseBean> {

        /**
         * 请求成功时，返回响应中的实体bean<br/>
         *
         * @param bean
         */
        public void onSuccess(T bean);

        /**
         * 请求失败后，返回错误码与错误请求文本提示<br/>
         *
         * @param errorCode 错误码
         * @param errorDes  文本错误提示
         */
        public void onFailed(int errorCode, String errorDes);
    }
}
