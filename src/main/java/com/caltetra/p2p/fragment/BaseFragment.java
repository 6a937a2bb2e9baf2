/*
 * Base class for the older fragments. It registers with the de.greenrobot EventBus in onCreate and
 * unregisters in onDestroy. It keeps at most one loading dialog at a time. Subclasses override
 * onEventMainThread to receive SDBaseEvent events on the main thread.
 */
package com.caltetra.p2p.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;

import com.caltetra.p2p.utils.SDDialogUtil;
import com.sunday.busevent.SDBaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 旧版碎片的基类：加载框、EventBus事件
 */
public class BaseFragment extends Fragment {
    private Dialog mLoadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with this EventBus needs an onEventMainThread-style method on the
        // subscriber, which the empty handler at the bottom provides for every subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed before super.onDestroy so it does not outlive the fragment.
        hideLoadingDialog();
        super.onDestroy();
    }

    public void showLoadingDialog(String msg) {
        // Dismisses any current dialog first, so repeated calls never stack dialogs. Nothing is
        // shown while the fragment has no activity.
        hideLoadingDialog();
        if (getActivity() != null) {
            mLoadingDialog = new SDDialogUtil(getActivity()).showLoading(msg);
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 标题栏菜单键：程序没有侧滑菜单，退回上一页
     */
    public void toggleSlideMenu() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** EventBus事件（主线程） */
    public void onEventMainThread(SDBaseEvent event) {
    }
}
