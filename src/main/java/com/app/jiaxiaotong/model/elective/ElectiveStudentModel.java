/*
 * A signed-up entry that is either a class, with classDesc and a nested students list, or a single
 * student with cn. getClassName returns classDesc.
 */
package com.app.jiaxiaotong.model.elective;

import com.app.jiaxiaotong.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 选修课报名学生：一个班级及其学生，或一名学生
 */
public class ElectiveStudentModel extends BaseModel implements Serializable {
    private String cn;
    private String classDesc;
    private List<ElectiveStudentModel> students;

    public String getCn() {
        return cn;
    }

    public String getClassName() {
        return classDesc;
    }

    public List<ElectiveStudentModel> getStudents() {
        return students;
    }
}
