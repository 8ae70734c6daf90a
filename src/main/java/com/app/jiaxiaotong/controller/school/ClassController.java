/*
 * Fetches class-level data: a parent's children, a teacher's classes, and a class's dynamics feed.
 * Each static method builds a DefaultHttpProperty for its own result model, adds the uid plus any
 * class or paging values as head entries, and passes it with the caller's callback to the
 * inherited execute. ElectiveController.getChildInfo also calls getFamilyChilds, so a change to it
 * affects that path too.
 */
package com.app.jiaxiaotong.controller.school;

import android.content.Context;

import com.app.jiaxiaotong.controller.Controller;
import com.app.jiaxiaotong.model.school.ClassNetWorkModel;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.app.jiaxiaotong.model.school.TeacherClassResultModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.List;

/**
 *校园controller
 */
public class ClassController extends Controller {
    /**
     * 获取家长的孩子
     *
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getFamilyChilds(Context context, String uid, CallBack callBack) {
        // The parent's uid is the only input, and the children are expected as
        // ClassParentChildModel.
        DefaultHttpProperty<ClassParentChildModel> requestProperty = new DefaultHttpProperty<ClassParentChildModel>(context, "http://class.campus.example/api/apps/familyChildren");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        execute(requestProperty, ClassParentChildModel.class, callBack);
    }


    /**
     * 老师获取班级
     * @param context
     * @param uid
     * @param callBack
     */
    public static void getTeacherClass(Context context, String uid, CallBack callBack) {
        // Same single-uid pattern as the children lookup, with the result expected as
        // TeacherClassResultModel.
        DefaultHttpProperty<TeacherClassResultModel> requestProperty = new DefaultHttpProperty<TeacherClassResultModel>(context, "http://class.campus.example/api/apps/class/list");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        execute(requestProperty, TeacherClassResultModel.class, callBack);
    }

    /***
     * 获取班级动态
     * @param context
     * @param uid
     * @param classOu
     * @param pageNo
     * @param callBack
     */
    public static void getDynamics(Context context,String uid,String classOu,String pageNo,CallBack callBack){
        DefaultHttpProperty<ClassNetWorkModel> requestProperty = new DefaultHttpProperty<ClassNetWorkModel>(context, "http://class.campus.example/api/apps/dynamic/list");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        // classOu selects the class feed and uid goes with it. Paging is fixed at 20 items per
        // page.
        heads.add(new HttpHead("classOu", classOu));
        heads.add(new HttpHead("pageNo", pageNo));
        heads.add(new HttpHead("pageSize", "20"));
        execute(requestProperty, ClassNetWorkModel.class, callBack);
    }
}
