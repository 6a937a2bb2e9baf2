package com.caltetra.p2p.interfaces;

import java.util.List;

public interface PermissonResultCallback {
    /**
     * 权限请求成功
     *
     * @param requestCode
     * @param permissions
     */
    void onPermissonSuccess(int requestCode, List<String> permissions);

    /**
     * 权限请求失败
     *
     * @param requestCode
     * @param permissions
     */
    void onPermissonFailed(int requestCode, List<String> permissions);
}
