/*
 * Issues the elective-course requests for parents and teachers. Each static method builds a
 * DefaultHttpProperty for its result model, fills head entries or a path segment, and passes it
 * with the caller's callback to the inherited execute. The child lookup is delegated to
 * ClassController, so a parent flow can fetch children there first and then pass a child's values
 * into the course queries. The list calls fix pageSize at 100, and only signUpElective changes the
 * HTTP method, to PUT.
 */
package com.app.jiaxiaotong.controller.elective;

import android.content.Context;

import com.app.jiaxiaotong.controller.Controller;
import com.app.jiaxiaotong.controller.school.ClassController;
import com.app.jiaxiaotong.model.StringModel;
import com.app.jiaxiaotong.model.elective.ElectiveDetailResult;
import com.app.jiaxiaotong.model.elective.ElectiveListResult;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.List;

public class ElectiveController extends Controller {

    /**
     * 家长方获取
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getChildInfo(Context context,String uid,CallBack callBack){
        // No request is built here. The call, its ClassParentChildModel result and its callback
        // handling are exactly those of ClassController.getFamilyChilds.
        ClassController.getFamilyChilds(context, uid, callBack);
    }

    /**
     * 家长方获取学生可选课程,获得老师已发布的课程
     * @param context
     * @param studyPhase
     * @param graduatedYear
     * @param schoolOu
     * @param pageNo
     * @param callBack
     */
    public static void getParentChildElective(Context context,String studyPhase,String graduatedYear,
                                              String schoolOu,String pageNo,CallBack callBack){
        // studyPhase, graduatedYear and schoolOu together select the candidate courses. Each is
        // sent as a head entry exactly as given, with no null check.
        DefaultHttpProperty<ElectiveListResult> requestProperty=new DefaultHttpProperty<ElectiveListResult>(context, "http://sc.campus.example//api/app/elective/candidates");
        List<HttpHead> heads=requestProperty.getHeads();
        heads.add(new HttpHead("studyPhase", studyPhase));
        heads.add(new HttpHead("graduatedYear", graduatedYear));
        heads.add(new HttpHead("schoolOu", schoolOu));
        heads.add(new HttpHead("pageNo", pageNo));
        // The int 100 is turned into the string 100, so one page covers up to 100 courses.
        heads.add(new HttpHead("pageSize", String.valueOf(100)));
        execute(requestProperty,ElectiveListResult.class,callBack);
    }
    /**
     * 家长方获取学生已选课程
     * @param context
     * @param studentUid
     * @param pageNo
     * @param callBack
     */
    public static void getChildHasElective(Context context,String studentUid,String pageNo,CallBack callBack){
        // Only the student uid and paging values are sent for the selected-course list.
        DefaultHttpProperty<ElectiveListResult> requestProperty=new DefaultHttpProperty<ElectiveListResult>(context,"http://sc.campus.example//api/app/elective/selected");
        List<HttpHead> heads=requestProperty.getHeads();
        heads.add(new HttpHead("studentUid", studentUid));
        heads.add(new HttpHead("pageNo", pageNo));
        heads.add(new HttpHead("pageSize", String.valueOf(100)));
        execute(requestProperty,ElectiveListResult.class,callBack);
    }
    /**
     * 教师方获得选修
     * @param context
     * @param state
     * @param teacherUid
     * @param pageNo
     * @param callBack
     */
    public static void getTeacherElectives(Context context,String state,String teacherUid,String pageNo,CallBack callBack){
        DefaultHttpProperty<ElectiveListResult> requestProperty=new DefaultHttpProperty<ElectiveListResult>(context,"http://sc.campus.example//api/app/elective/teaching");
        List<HttpHead> heads=requestProperty.getHeads();
        // state is passed through unchanged; this class defines no allowed values for it.
        heads.add(new HttpHead("state", state));
        heads.add(new HttpHead("teacherUid", teacherUid));
        heads.add(new HttpHead("pageNo", pageNo));
        heads.add(new HttpHead("pageSize", String.valueOf(100)));
        execute(requestProperty,ElectiveListResult.class,callBack);
    }

    /**
     * 家长方获得选修课程详情
     * @param context
     * @param electiveId
     * @param studentUid
     * @param callBack
     */
    public static void getParentElectiveInfo(Context context,String electiveId,String studentUid,CallBack callBack){
        DefaultHttpProperty<ElectiveDetailResult> requestProperty=new DefaultHttpProperty<ElectiveDetailResult>(context,"http://sc.campus.example//api/app/elective/family");
        List<HttpHead> heads=requestProperty.getHeads();
        heads.add(new HttpHead("studentUid", studentUid));
        // The course id is sent under courseId together with studentUid, so the detail is
        // requested for one child.
        heads.add(new HttpHead("courseId", electiveId));
        execute(requestProperty,ElectiveDetailResult.class,callBack);
    }
    /**
     * 老师方选修课程详情
     * @param context
     * @param electiveId
     * @param callBack
     */
    public static void getTeacherElectiveInfo(Context context,String electiveId,CallBack callBack){
        // The teacher-side detail puts the course id in the path instead of a head entry, and it
        // sends no teacher uid.
        DefaultHttpProperty<ElectiveDetailResult> requestProperty=new DefaultHttpProperty<ElectiveDetailResult>(context,String.format("http://sc.campus.example//api/app/elective/teacher/%s",electiveId));
        execute(requestProperty,ElectiveDetailResult.class,callBack);
    }

    /**
     * 家长报名学生课程
     * @param context
     * @param uid 学生uid
     * @param electiveId 课程id
     * @param callBack
     */
    public static void signUpElective(Context context,String uid,String electiveId,CallBack callBack){
        DefaultHttpProperty<StringModel> requestProperty=new DefaultHttpProperty<StringModel>(context,"http://sc.campus.example//api/app/elective/add");
        List<HttpHead> heads=requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("courseId", electiveId));
        // chooseType is always self_selection, so every sign-up made through this method carries
        // the same choose type.
        heads.add(new HttpHead("chooseType","self_selection"));
        // PUT is the only method change in this class. The result is expected as StringModel.
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_PUT);
        execute(requestProperty,StringModel.class,callBack);
    }
}
