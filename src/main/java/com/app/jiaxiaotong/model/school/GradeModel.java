/*
 * Serializable grade or class record of string identifiers and a school; the graduation-year
 * getter falls back to deriving the year from gradeOu.
 */
package com.app.jiaxiaotong.model.school;

import android.text.TextUtils;

import com.app.jiaxiaotong.model.BaseModel;

import java.io.Serializable;

public class GradeModel extends BaseModel implements Serializable {

	private String phaseOu;
	private String cn;
	private String ou;
	private String schoolOu;
	private String gradeOu;
	private String studyPhase;
	private String graduatedYear;
	/**
	 * Cache filled lazily by getGradutedTimeForYear when it is empty.
	 */
	private String gradutedTimeForYear;
	private String id;
	private SchoolModel school;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getOu() {
		return ou;
	}

	public void setOu(String ou) {
		this.ou = ou;
	}

	public String getSchoolOu() {
		return schoolOu;
	}

	public void setSchoolOu(String schoolOu) {
		this.schoolOu = schoolOu;
	}

	public String getPhaseOu() {
		return phaseOu;
	}

	public void setPhaseOu(String phaseOu) {
		this.phaseOu = phaseOu;
	}

	public String getGradeOu() {
		return gradeOu;
	}

	public void setGradeOu(String gradeOu) {
		this.gradeOu = gradeOu;
	}

	public String getStudyPhase() {
		return studyPhase;
	}

	public void setStudyPhase(String studyPhase) {
		this.studyPhase = studyPhase;
	}

	public String getGraduatedYear() {
		return graduatedYear;
	}

	public void setGraduatedYear(String graduatedYear) {
		this.graduatedYear = graduatedYear;
	}

	public SchoolModel getSchool() {
		return school;
	}

	public void setSchool(SchoolModel school) {
		this.school = school;
	}

	/**
	 * On the first call while unset, derives the year from gradeOu: "g_2021" splits on underscore
	 * into ["g", "2021"], giving "2021". With no underscore the whole gradeOu is returned, and
	 * trailing empty pieces are dropped, so "a_b_" gives "b". If gradeOu is also empty, the stored
	 * null or empty value is returned.
	 */
	public String getGradutedTimeForYear() {
		if (TextUtils.isEmpty(gradutedTimeForYear)) {
			// 未设置时取 gradeOu 最后一段作为毕业年份
			if(!TextUtils.isEmpty(gradeOu)){
				String[] gradeOus = gradeOu.split("_");
				// Storing the derived value means later setGradeOu calls do not change it until
				// setGradutedTimeForYear replaces it.
				gradutedTimeForYear = gradeOus[gradeOus.length - 1];
			}
		}
		return gradutedTimeForYear;
	}

	public void setGradutedTimeForYear(String gradutedTimeForYear) {
		this.gradutedTimeForYear = gradutedTimeForYear;
	}
}
