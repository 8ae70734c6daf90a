/*
 * Carries the users returned for an authorization lookup, split into student, family and teacher
 * lists. A nested responseData of the same type holds these lists one level down. The class is
 * Serializable, so an instance can be passed wherever a serialized object is expected.
 */
package com.app.jiaxiaotong.model.school.journal;

import com.app.jiaxiaotong.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class AuthUserResultModel extends BaseModel implements Serializable {
    private AuthUserResultModel responseData;
    /**
     * Three independent lists share one declaration. Each getter returns its list as stored. A
     * list that was never set stays null, so callers need a null check before iterating.
     */
    private List<AuthUserModel> students,familys,teachers;

    public AuthUserResultModel getData() {
        return responseData;
    }

    public void setData(AuthUserResultModel responseData) {
        this.responseData = responseData;
    }

    public List<AuthUserModel> getStudents() {
        return students;
    }

    public void setStudents(List<AuthUserModel> students) {
        this.students = students;
    }

    public List<AuthUserModel> getFamilys() {
        return familys;
    }

    public void setFamilys(List<AuthUserModel> familys) {
        this.familys = familys;
    }

    public List<AuthUserModel> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<AuthUserModel> teachers) {
        this.teachers = teachers;
    }
}
