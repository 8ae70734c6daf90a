/*
 * Abstract, serializable class view giving name, count, class ou, authorities and leader flag; the
 * parent-child and teacher models each implement it.
 */
package com.app.jiaxiaotong.model.school;

import com.app.jiaxiaotong.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public abstract class ClassModel extends BaseModel implements Serializable {
    public abstract String getName();

    public abstract String getNum();

    public abstract String getClassOu();

    public abstract List<String> getUserAuthoritys();

    public abstract boolean isClassLeader();
}
