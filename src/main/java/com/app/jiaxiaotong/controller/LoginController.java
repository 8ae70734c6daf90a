/*
 * Handles sign-in and account upkeep: token issue, profile fetch, password change and reset, SMS
 * code send and check, phone change and feedback. Each method sets a URL, puts its inputs into
 * request headers, switches to POST where needed, and hands the property to the inherited execute
 * helper, which parses the reply into the named model. Within this file only suggest sends a JSON
 * body. Later calls take a token argument and send it as the token header.
 */
package com.app.jiaxiaotong.controller;

import android.content.Context;
import android.text.TextUtils;

import com.app.jiaxiaotong.model.ChangeTelModel;
import com.app.jiaxiaotong.model.LoginModel;
import com.app.jiaxiaotong.model.StringModel;
import com.app.jiaxiaotong.model.UserModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.property.DefaultHttpProperty;
import com.obraro.common.http.property.JsonHttpProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginController extends Controller {

    /**
     * Sends the fixed system credentials plus the user's own uid and password as headers, with
     * grant_type set to password. The reply is parsed into LoginModel.
     */
    public static void login(Context context, String userName, String password, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/token");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("systemName", "YOUR_SYSTEM_NAME"));
        heads.add(new HttpHead("systemPassword", "YOUR_SYSTEM_PASSWORD"));
        heads.add(new HttpHead("uid", userName));
        heads.add(new HttpHead("userPassword", password));
        heads.add(new HttpHead("grant_type", "password"));
        // Passes back the same list that getHeads returned and that was appended to. The other
        // methods skip this step.
        property.setHeads(heads);

        execute(property, LoginModel.class, callBack);

    }

    /**
     * The uid argument goes out under the header uidOrMobileOrIDC, and the reply is parsed into
     * UserModel.
     */
    public static void getUserInfo(Context context, String token, String uid, String userType, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("uidOrMobileOrIDC", uid));

        execute(property, UserModel.class, callBack);

    }

    /**
     * userId is appended as a path segment only when it is non-empty. For example, "42" yields a
     * URL ending in password/42, while null or "" leaves the bare path.
     */
    public static void updatePassword(Context context, String token, String userId,String userIds, String oldPwd, String newPwd, CallBack callBack) {

        String url = "http://203.0.113.10:7890/open/api/users/password";
        if (!TextUtils.isEmpty(userId)) {
            url += "/" + userId;
        }

        DefaultHttpProperty property = new DefaultHttpProperty(context, url);
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        // new-password is always sent, but old-password and userIds are added only when non-empty.
        heads.add(new HttpHead("new-password", newPwd));

        if (!TextUtils.isEmpty(oldPwd)) {
            heads.add(new HttpHead("old-password", oldPwd));
        }
        if (!TextUtils.isEmpty(userIds)) {

            heads.add(new HttpHead("userIds", userIds));
        }
        property.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(property, StringModel.class, callBack);

    }

    /**
     * No token is sent here. uid is added only when non-empty, while phone is always added, even
     * when it is null or empty.
     */
    public static void getAuthCode(Context context,String phone,String uid, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/api/msgs/sendverify");
        List<HttpHead> heads = property.getHeads();

        if (!TextUtils.isEmpty(uid)) {

            heads.add(new HttpHead("uid", uid));
        }
        heads.add(new HttpHead("phone", phone));

        execute(property, StringModel.class, callBack);
    }

    /**
     * token and uid are each added only when non-empty, while phone and code are always sent. The
     * result is parsed into ChangeTelModel rather than StringModel.
     */
    public static void verifyAuthCode(Context context, String token,String uid, String phone,String code, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/api/msgs/verify");
        List<HttpHead> heads = property.getHeads();
        if (!TextUtils.isEmpty(uid)) {

            heads.add(new HttpHead("uid", uid));
        }
        heads.add(new HttpHead("phone", phone));
        if (!TextUtils.isEmpty(token)) {

            heads.add(new HttpHead("token", token));
        }
        heads.add(new HttpHead("code", code));
        execute(property, ChangeTelModel.class, callBack);
    }

    /**
     * Unlike verifyAuthCode, every header here is unconditional, and the request is sent as POST.
     */
    public static void changeTel(Context context, String token,String uid,String phone,String code, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/phone");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("phone", phone));
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("code", code));
        property.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);

        execute(property, StringModel.class, callBack);
    }

    /**
     * content is trimmed before it goes into the JSON map, so a null content throws
     * NullPointerException before any request is built.
     */
    public static void suggest(Context context, String token,String uid, String content, CallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("content", content.trim());
        JsonHttpProperty property = new JsonHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/suggest",map);
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("uid", uid));
        property.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);

        execute(property, StringModel.class, callBack);
    }

    /**
     * Sends the phone and new password as headers with no token, as a POST, and the reply is
     * parsed into StringModel.
     */
    public static void resetPassword(Context context, String phone,String pwd, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/api/mobiles/password/forget");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("phone",phone));
        heads.add(new HttpHead("password",pwd));
        property.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(property, StringModel.class, callBack);
    }
}
