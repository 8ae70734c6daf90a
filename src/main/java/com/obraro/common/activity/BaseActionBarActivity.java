/*
 * Abstract activity base that holds a title bar reference and requires subclasses to build their
 * views.
 */
package com.obraro.common.activity;

import com.obraro.common.widget.BaseActionBar;

/**
 * 公共的Activity基类
 *
 */
public abstract class BaseActionBarActivity extends ObraroActivity {

    protected BaseActionBar mTitleBar;

    //初始化界面
    protected abstract void initView();


}
