package com.pelranor.o2o.ui.modules.activities.get_permission_activity;

/**
 * 权限申请回调接口
 */
public interface PermissionCallback {
    /**
     * 全部授权
     */
    void onAllGranted();

    /**
     * 拒绝的权限
     * @param permissions 拒绝的权限
     */
    void onDenied(String... permissions);

    /**
     * 需要说明的权限 当上次拒绝后 当你第二次在请求权限之前可以弹出一个说明界面提示用户
     * @param permissions 需要说明的权限
     */
    void onNeedRationale(String... permissions);
}
