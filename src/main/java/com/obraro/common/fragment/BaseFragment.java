package com.obraro.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates the layout chosen in init(), binds its views in initView(root) and
 * then loads its data with initData().
 */
public abstract class BaseFragment extends Fragment {

    private int mLayoutResId;

    protected abstract void init();

    protected abstract void initView(View root);

    public abstract void initData();

    protected void setContentView(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        View root = inflater.inflate(mLayoutResId, container, false);
        initView(root);
        initData();
        return root;
    }
}
