/*
 * Placeholder main fragment that only shows the not_open_layout layout, with empty view lookup and
 * init hooks.
 */
package com.caltetra.p2p.fragment;

import com.caltetra.p2p.R;

/**
 * 文件描述：功能暂未开放
 */
public class NotOpenFragment extends BaseMainFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.not_open_layout;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void init() {

    }

}
