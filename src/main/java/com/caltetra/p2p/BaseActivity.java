/*
 * Base screen for the older package. Each instance owns a dialog helper and at most one tracked
 * loading dialog, and is registered with the default EventBus from onCreate until onDestroy, so
 * subclasses can override onEventMainThread. The upload hooks are empty defaults for subclasses to
 * override.
 */
package com.caltetra.p2p;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;

import com.caltetra.p2p.utils.SDDialogUtil;
import com.sunday.busevent.SDBaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 旧版界面的基类：加载框、碎片、上传回调，并接收EventBus事件
 */
public class BaseActivity extends Activity {
    protected SDDialogUtil mDialogUtil = null;
    private Dialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so mDialogUtil stays null until a subclass has called super.onCreate.
        mDialogUtil = new SDDialogUtil(this);
        // Registering this instance lets EventBus deliver SDBaseEvent posts to onEventMainThread
        // on the main thread; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, then dismisses any loading dialog before super.onDestroy, so no
        // dialog stays attached to the destroyed window.
        EventBus.getDefault().unregister(this);
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * 设置界面布局
     */
    public void setSdContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    public void showLoadingDialog(String msg) {
        // Dismisses any earlier dialog first so only one is tracked; otherwise a second show would
        // overwrite the reference and the first dialog could no longer be hidden.
        hideLoadingDialog();
        mLoadingDialog = mDialogUtil.showLoading(msg);
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 把碎片放进指定的容器
     */
    public void addFragment(Fragment fragment, int containerId) {
        // replace removes whatever fragment was already in the container. commitAllowingStateLoss
        // lets the commit go through after state is saved, but the change can then be lost if the
        // activity is restored.
        getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** 上传开始，fileSize为文件大小 */
    public void initUpload(int fileSize) {
    }

    /** 上传中，uploadSize为已上传的大小 */
    public void onUploadProcess(int uploadSize) {
    }

    /** 上传结束，responseCode为1时message是服务器的响应 */
    public void onUploadDone(int responseCode, String message) {
    }

    /** EventBus事件（主线程） */
    public void onEventMainThread(SDBaseEvent event) {
    }
}
