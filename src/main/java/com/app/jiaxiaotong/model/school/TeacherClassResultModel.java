/*
 * Teacher-side ClassModel whose name and class ou come from classDto, while authorities and the
 * leader flag are read from their own fields; responseData lists more entries of the same type.
 */
package com.app.jiaxiaotong.model.school;

import java.util.List;

/**
 * 老师班级模型
 */
public class TeacherClassResultModel extends ClassModel {

	/**
	 * Dereferences classDto directly, so classDto must be set before getName or getClassOu is
	 * called, or a NullPointerException follows.
	 */
	@Override
	public String getName() {
		return classDto.getCn();
	}

	/**
	 * Always returns null for this view.
	 */
	@Override
	public String getNum() {
		return null;
	}

	@Override
	public String getClassOu() {
		return classDto.getOu();
	}

	private List<TeacherClassResultModel> responseData;

	/**
	 * userAuthoritys : ["classLeader","subjectTeacher"]
	 */

	private List<String> userAuthoritys;

	private GradeModel classDto;
	// 判断老师是否是班级班主任
	private boolean isClassLeader;


	public List<TeacherClassResultModel> getData() {
		return responseData;
	}

	public void setData(List<TeacherClassResultModel> responseData) {
		this.responseData = responseData;
	}

	@Override
	public List<String> getUserAuthoritys() {
		return userAuthoritys;
	}

	public GradeModel getClassDto() {
		return classDto;
	}

	public void setClassDto(GradeModel classDto) {
		this.classDto = classDto;
	}

	@Override
	public boolean isClassLeader() {
		return isClassLeader;
	}

	public void setClassLeader(boolean classLeader) {
		isClassLeader = classLeader;
	}
}
