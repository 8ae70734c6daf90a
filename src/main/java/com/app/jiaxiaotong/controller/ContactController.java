/*
 * Builds address-book, class, child, avatar and identity requests for parents and teachers. Each
 * method fills a request property with a fixed endpoint and header values, then passes it to the
 * inherited execute helper, which hands the parsed model to the caller's callback. All methods
 * except uploadAvatar send a token header. uploadAvatar instead sends the uid and file as a map
 * through FileHttpProperty.
 */
package com.app.jiaxiaotong.controller;

import android.content.Context;

import com.app.jiaxiaotong.model.ChildModel;
import com.app.jiaxiaotong.model.ContactModel;
import com.app.jiaxiaotong.model.StringModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.property.DefaultHttpProperty;
import com.obraro.common.http.property.FileHttpProperty;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactController extends Controller {

    public static void parentContacts(Context context, String token, String uid, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/family/addressbook");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("uid", uid));
        execute(property, ContactModel.class, callBack);
    }

    /**
     * The reply is parsed into ContactModel, the same type as the two address-book calls, so class
     * lists and contacts share one model.
     */
    public static void teacherClass(Context context, String token, String uid,CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/teacher/classes");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("uid", uid));

        execute(property, ContactModel.class, callBack);
    }

    /**
     * Unlike the other lookups, this one names the class through the classOu header rather than a
     * user uid.
     */
    public static void teacherContacts(Context context, String token, String classOu,CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/class/addressbook");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("classOu", classOu));
        execute(property, ContactModel.class, callBack);
    }

    /**
     * The caller's userId is sent under the header name uid, and the reply is parsed as
     * ChildModel.
     */
    public static void parentChild(Context context, String token, String userId,CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/family/children");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("uid", userId));
        execute(property, ChildModel.class, callBack);
    }

    /**
     * No token header is added here. The child id and the file travel in the property's map under
     * the keys uid and file, and POST is set explicitly before execute runs.
     */
    public static void uploadAvatar(Context context, String childId,File file, CallBack callBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("uid",childId);
        map.put("file",file);
        FileHttpProperty property = new FileHttpProperty(context, "http://media.example/api/files/header/upload",map);
        property.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(property, StringModel.class, callBack);
    }

    /**
     * childernIds is a single header string, so the caller must already encode several child ids
     * into one value.
     */
    public static void changeIdentity(Context context, String token,String uid,String relation, String childernIds, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/relation");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("relation", relation));
        heads.add(new HttpHead("children", childernIds));
        // Switches this write request to POST, while the lookup calls above keep the property's
        // default method.
        property.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);

        execute(property, StringModel.class, callBack);
    }
}
