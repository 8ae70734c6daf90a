package com.app.jiaxiaotong.fragment.school.journal;

/**
 * 老师权限列表
 */
public class TeacherAuthFragment extends AuthFragment {
}
