/*
 * Performs the class log requests: paged listing, detail, delete, create and update. Each builds a
 * DefaultHttpProperty and passes it with the caller's callback to the inherited execute. Detail
 * and delete both put the id in the path and differ only by method and one head. Create and update
 * both POST a body map whose state is always publish: update names the log by dailyId, while
 * create names the class by classOu. Listing pages with currentPage and num, not the pageNo and
 * pageSize keys used by the other controllers.
 */
package com.app.jiaxiaotong.controller.school;

import android.content.Context;
import android.util.Log;

import com.app.jiaxiaotong.controller.Controller;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.log.LogDetailResultModel;
import com.app.jiaxiaotong.model.school.log.LogResultModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 班级日志
 */
public class LogController extends Controller {
    /**
     * 获取班级日志
     * @param context
     * @param uid
     * @param classOu
     * @param pageNo
     * @param callBack
     */
    public static void getLogs(Context context,String uid,String classOu,String pageNo,CallBack callBack){
        DefaultHttpProperty<LogResultModel> requestProperty = new DefaultHttpProperty<LogResultModel>(context, "http://class.campus.example/api/apps/dailys/list");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("classOu", classOu));
        // pageNo is forwarded under the key currentPage, and num fixes the page size at 20.
        heads.add(new HttpHead("currentPage", pageNo));
        heads.add(new HttpHead("num", String.valueOf(20)));
        execute(requestProperty, LogResultModel.class, callBack);
    }

    /**
     * 获取日志详情
     * @param context
     * @param logId
     * @param callBack
     */
    public static void logDetail(Context context,String logId,CallBack callBack){
        // The log id goes into the path, so id 7 makes the last segment 7. No head entries are
        // added.
        DefaultHttpProperty<LogDetailResultModel> requestProperty = new DefaultHttpProperty<LogDetailResultModel>(context, String.format("http://class.campus.example/api/dailys/%s",logId));
        execute(requestProperty, LogDetailResultModel.class, callBack);
    }

    /**
     * 删除日志
     * @param context
     * @param logId
     * @param userId
     * @param callBack
     */
    public static void delLog(Context context,String logId,String userId,CallBack callBack){
        // Same path as logDetail; the DEL method and the uploader head are what tell the two
        // apart.
        DefaultHttpProperty<BaseModel> requestProperty = new DefaultHttpProperty<BaseModel>(context, String.format("http://class.campus.example/api/dailys/%s",logId));
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uploader", userId));
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_DEL);
        execute(requestProperty, BaseModel.class, callBack);
    }

    /**
     * 添加日志
     * @param context
     * @param uid
     * @param classOu
     * @param title
     * @param content
     * @param textContent
     * @param dailyType
     * @param authority
     * @param callBack
     */
    public static void addLog(Context context,String uid,String classOu,String title,String content,
                              String textContent,String dailyType,String authority
            ,CallBack callBack){
        Map<String,String> params=new HashMap<String,String>();
        params.put("uploader", uid);
        params.put("classOu", classOu);
        params.put("title", title);
        params.put("content", content);
        params.put("textContent", textContent);
        // state is hard-wired to publish, so every log created here carries that state whatever
        // the caller passes.
        params.put("state", "publish");
        params.put("dailyType", dailyType);
        params.put("authority", authority);
        // Like addAuth, the String map is passed through a raw Map cast. The created log is
        // expected back as LogDetailResultModel.
        DefaultHttpProperty<LogDetailResultModel> requestProperty = new DefaultHttpProperty<LogDetailResultModel>(context, "http://class.campus.example/api/dailys", (Map) params);
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(requestProperty,LogDetailResultModel.class, callBack);
    }

    /**
     * 更新日志
     * @param context
     * @param uid
     * @param dailyId
     * @param title
     * @param content
     * @param textContent
     * @param dailyType
     * @param authority
     * @param callBack
     */
    public static void updateLog(Context context,String uid,String dailyId,String title,String content,
                              String textContent,String dailyType,String authority
            ,CallBack callBack){
        // Writes the dailyId at error level to the Android log before the body is built.
        Log.e("dailyId", dailyId);
        Map<String,String> params=new HashMap<String,String>();
        params.put("uploader", uid);
        // The update names the log by dailyId in the body and sends no classOu, unlike addLog.
        params.put("dailyId", dailyId);
        params.put("title", title);
        params.put("content", content);
        params.put("textContent", textContent);
        params.put("state", "publish");
        params.put("dailyType", dailyType);
        params.put("authority", authority);
        // The update uses its own path instead of the id-in-path form, and it is a POST like
        // creation.
        DefaultHttpProperty<LogDetailResultModel> requestProperty = new DefaultHttpProperty<LogDetailResultModel>(context, "http://class.campus.example/api/dailys/update", (Map) params);
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(requestProperty,LogDetailResultModel.class, callBack);
    }
}
