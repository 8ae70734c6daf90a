/*
 * Handles class permissions. getUserAuthList sends classOu as a head entry and expects
 * AuthUserResultModel. addAuth POSTs a body map of user ids, authority codes and class. Both pass
 * the caller's callback to the inherited execute, and nothing is shared between the two calls.
 */
package com.app.jiaxiaotong.controller.school;

import android.content.Context;

import com.app.jiaxiaotong.controller.Controller;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.journal.AuthUserResultModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级日志controller
 */
public class JournalController extends Controller {
    /**
     * 获取拥有同等身份的用户
     * @param context
     * @param classOu
     * @param callBack
     */
    public static void getUserAuthList(Context context,String classOu,CallBack callBack){
        DefaultHttpProperty<AuthUserResultModel> requestProperty = new DefaultHttpProperty<AuthUserResultModel>(context, "http://class.campus.example/api/apps/user/authority");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("classOu", classOu));
        execute(requestProperty, AuthUserResultModel.class, callBack);
    }

    /**
     * 更改权限
     * @param context
     * @param classOu
     * @param uids
     * @param auths
     * @param callBack
     */
    public static void addAuth(Context context,String classOu,String uids,String auths,CallBack callBack){
        Map<String,String> params=new HashMap<String,String>();
        // uids and auths are each sent as one string, under uid and codes, with no splitting or
        // checking here.
        params.put("uid", uids);
        params.put("codes", auths);
        params.put("classOu", classOu);
        // The raw Map cast lets a String-valued map be passed to the constructor. Generics are
        // erased at runtime, so the values are not converted.
        DefaultHttpProperty<BaseModel> requestProperty = new DefaultHttpProperty<BaseModel>(context, "http://class.campus.example/api/authoritys", (Map) params);
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(requestProperty, BaseModel.class, callBack);
    }
}
