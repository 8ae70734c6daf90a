/*
 * Sends the announcement requests as static methods, one per operation. Each method builds a
 * DefaultHttpProperty typed to its result model, adds the inputs as head entries or as a body map,
 * sets the HTTP method where needed, and hands it with the caller's callback to the inherited
 * execute. Results reach the caller only through that callback; no method returns a value. The
 * methods share no state and can be called in any order. sendAnnouncement and getSchoolOu also
 * read the user's uid from UserInfoKeeper, so they depend on what it returns for the given
 * context.
 */
package com.app.jiaxiaotong.controller.announcement;

import android.content.Context;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.controller.Controller;
import com.app.jiaxiaotong.model.StringModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementDetailResultModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementListResultModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectResultModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementReceiveModel;
import com.app.jiaxiaotong.model.announcement.SchoolResultModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告controller
 */
public class AnnouncementController extends Controller {

    /**
     * 家长方获取公告列表
     * @param context
     * @param uid
     * @param pageNo
     * @param callBack
     */
    public static void getParentAnnouncements(Context context, String uid, String pageNo, CallBack callBack) {
        // The generic type of the property and the class passed to execute are both
        // AnnouncementListResultModel, so a change to one must be made to the other.
        DefaultHttpProperty<AnnouncementListResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/app/family/list");
        // Inputs are added in place to this property's own head list, not written into the URL.
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("pageNo", pageNo));
        // Page size is fixed at 20, so pageNo picks which block of up to 20 announcements is
        // requested.
        heads.add(new HttpHead("pageSize", "20"));
        execute(requestProperty, AnnouncementListResultModel.class, callBack);
    }

    /**
     * 教师方获取收到的公告
     * @param context
     * @param uid
     * @param pageNo
     * @param callBack
     */
    public static void getTeacherAnnouncements(Context context, String uid, String pageNo, CallBack callBack) {
        // Same head layout as the parent list. Only the endpoint differs, and it asks for the
        // announcements the teacher has received.
        DefaultHttpProperty<AnnouncementListResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/app/teacher/receive");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("pageNo", pageNo));
        heads.add(new HttpHead("pageSize", "20"));
        execute(requestProperty, AnnouncementListResultModel.class, callBack);
    }

    /**
     * 教师方获取发出的公告
     * @param context
     * @param uid
     * @param pageNo
     * @param callBack
     */
    public static void getTeacherSendAnnouncements(Context context, String uid, String pageNo, CallBack callBack) {
        // Sent-list counterpart of the received list. pageSize stays 20 in all three list calls,
        // so paging works the same in each.
        DefaultHttpProperty<AnnouncementListResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/app/teacher/send");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("pageNo", pageNo));
        heads.add(new HttpHead("pageSize", "20"));
        execute(requestProperty, AnnouncementListResultModel.class, callBack);
    }

    /**
     * 获取公告详情,收到的公告
     * @param context
     * @param uid
     * @param aid
     * @param callBack
     */
    public static void getAnnouncementDetail(Context context, String uid, String aid, CallBack callBack) {
        DefaultHttpProperty<AnnouncementDetailResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/annoucementdetail");
        List<HttpHead> heads = requestProperty.getHeads();
        // The keys here are announcementId and userId, not uid as in the list calls, and they must
        // match the server's names exactly.
        heads.add(new HttpHead("announcementId", aid));
        heads.add(new HttpHead("userId", uid));
        execute(requestProperty, AnnouncementDetailResultModel.class, callBack);
    }

    /**
     * 获取班级成员(用户)
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getAnnouncementClassObject(Context context, String uid, CallBack callBack) {
        DefaultHttpProperty<AnnouncementObjectResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/app/class/family");
        List<HttpHead> heads = requestProperty.getHeads();
        // The teacher's uid is sent under teacherUid. The three member lookups differ only in
        // endpoint, and all of them expect AnnouncementObjectResultModel.
        heads.add(new HttpHead("teacherUid", uid));
        execute(requestProperty, AnnouncementObjectResultModel.class, callBack);
    }

    /**
     * 获取教师成员(用户)
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getAnnouncementTeacherObject(Context context, String uid, CallBack callBack) {
        DefaultHttpProperty<AnnouncementObjectResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/app/class/teacher");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("teacherUid", uid));
        execute(requestProperty, AnnouncementObjectResultModel.class, callBack);
    }

    /**
     * 获取教师分组(用户)
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getAnnouncementGroupObject(Context context, String uid, CallBack callBack) {
        DefaultHttpProperty<AnnouncementObjectResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/app/group/users");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("teacherUid", uid));
        execute(requestProperty, AnnouncementObjectResultModel.class, callBack);
    }

    /**
     * 删除公告，收到的公告
     * @param context
     * @param uid
     * @param announcementId
     * @param callBack
     */
    public static void delAnnouncement(Context context, String uid, String announcementId, CallBack callBack) {
        DefaultHttpProperty<StringModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/receive");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("announcementId", announcementId));
        heads.add(new HttpHead("uid", uid));
        // Only this method in the class sets DEL. The other read calls keep the property's default
        // method.
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_DEL);
        execute(requestProperty, StringModel.class, callBack);
    }

    /**
     * 教师方发出公告
     * @param context
     * @param title
     * @param content
     * @param type
     * @param uids
     * @param identity
     * @param schoolOu（学校ou）
     * @param callBack
     */
    public static void sendAnnouncement(Context context, String title, String content, String type,
                                        String uids, String identity, String schoolOu, CallBack callBack) {
        // UserInfoKeeper needs the context below, so a null context is reported as error code -2
        // with no data, and no request is built. With a null callBack as well, the call simply
        // returns.
        if (context == null) {
            if (callBack != null) {
                callBack.onError(-2, null);
            }
            return;
        }
        // The fields go into a body map instead of head entries. sender is not a parameter: it is
        // always the uid read from stored user info.
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("content", content);
        body.put("sender", UserInfoKeeper.readUserInfo(context).getUid());
        body.put("type", type);
        body.put("identity", identity);
        // uids is forwarded as one string under userUids, with no splitting or checking here.
        body.put("userUids", uids);
        body.put("schoolOu", schoolOu);
        DefaultHttpProperty<StringModel> requestProperty = new DefaultHttpProperty<>(context, "http://203.0.113.10:8221/api/annoucements/add", body);
        // POST is set explicitly. This is the only announcement call that carries a body map.
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(requestProperty, StringModel.class, callBack);
    }

    /**
     * 获取收公告人名
     * @param context
     * @param announcementId
     * @param callBack
     */
    public static void getReceiveName(Context context, String announcementId, CallBack callBack) {
        // The announcement id is formatted into the path instead of sent as a head. For example,
        // id 42 makes the last path segment 42, and a null id becomes the literal text null.
        DefaultHttpProperty<AnnouncementReceiveModel> requestProperty = new DefaultHttpProperty<>(context,
                String.format("http://203.0.113.10:8221/api/annoucements/detail/receivers/%s", announcementId));
        execute(requestProperty, AnnouncementReceiveModel.class, callBack);
    }

    /**
     * 获取学校
     * @param context
     * @param callBack
     */
    public static void getSchoolOu(Context context, CallBack callBack) {
        // Same guard as sendAnnouncement: a null context yields -2 through the callback, because
        // the uid below comes from UserInfoKeeper.
        if (context == null) {
            if (callBack != null) {
                callBack.onError(-2, null);
            }
            return;
        }
        // This lookup goes to a different host from every other call in this class.
        DefaultHttpProperty<SchoolResultModel> requestProperty = new DefaultHttpProperty<>(context, "http://um.campus.example/api/schools/uid");
        List<HttpHead> heads = requestProperty.getHeads();
        // teacherUid is taken from stored user info, not from a parameter, so callers cannot ask
        // for another teacher's schools through this method.
        heads.add(new HttpHead("teacherUid", UserInfoKeeper.readUserInfo(context).getUid()));
        execute(requestProperty, SchoolResultModel.class, callBack);
    }

}
