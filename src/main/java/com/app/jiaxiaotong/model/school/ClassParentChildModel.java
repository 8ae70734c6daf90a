/*
 * Parent-side ClassModel for one child: the name comes from the child's user record, the class ou
 * from classDto, and responseData lists more entries of the same type.
 */
package com.app.jiaxiaotong.model.school;

import java.util.List;

public class ClassParentChildModel extends ClassModel {
	private String childUid;
	private String class_ou;
	private GradeModel classDto;
	/**
	 * 学生登录信息
	 */
	private ParentChildModel user;
	/**
	 * 学生个数信息
	 */
	private String studentCount;
	private List<ClassParentChildModel> responseData;
	private List<String> userAuthoritys;

	/**
	 * Returns an empty string rather than null when user is missing.
	 */
	@Override
	public String getName() {
		return user == null ? "" : user.getCn();
	}

	/**
	 * Returns studentCount as a raw string, which may be null.
	 */
	@Override
	public String getNum() {
		return studentCount;
	}

	/**
	 * Reads classDto, not the class_ou field; the two are set independently, so they may disagree.
	 */
	@Override
	public String getClassOu() {
		return classDto == null ? "" : classDto.getOu();
	}

	@Override
	public List<String> getUserAuthoritys() {
		return userAuthoritys;
	}

	/**
	 * Always false for this view, whatever the data holds.
	 */
	@Override
	public boolean isClassLeader() {
		return false;
	}

	public String getChildUid() {
		return childUid;
	}

	public void setChildUid(String childUid) {
		this.childUid = childUid;
	}

	public String getClass_ou() {
		return class_ou;
	}

	public void setClass_ou(String class_ou) {
		this.class_ou = class_ou;
	}

	public GradeModel getClassDto() {
		return classDto;
	}

	public void setClassDto(GradeModel classDto) {
		this.classDto = classDto;
	}

	public List<ClassParentChildModel> getData() {
		return responseData;
	}

	public void setData(List<ClassParentChildModel> responseData) {
		this.responseData = responseData;
	}

	public ParentChildModel getUser() {
		return user;
	}

	public void setUser(ParentChildModel user) {
		this.user = user;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}

}
