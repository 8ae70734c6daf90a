package com.app.jiaxiaotong.fragment.school.journal;

/**
 * 学生权限列表
 */
public class StudentAuthFragment extends AuthFragment {
}
