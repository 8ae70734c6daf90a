package com.app.jiaxiaotong.fragment.school.journal;

/**
 * 家长权限列表
 */
public class ParentAuthFragment extends AuthFragment {
}
