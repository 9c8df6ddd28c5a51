/*
 * Runs runtime permission requests through one shared instance. request drops permissions already
 * held, starts PermissionHelpActivity with the rest, and that activity hands the system result to
 * onRequestPermissionsResult2, which sorts the denials and calls the stored PermissionCallback.
 * The fields hold only the current request, so a new request replaces the callback, list and code
 * of any earlier one still waiting. Below Android 6.0, or when nothing is missing, the callback
 * gets onAllGranted at once.
 */
package com.pelranor.o2o.ui.modules.activities.get_permission_activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理管理类
 */

public class PermissionManager {
    private List<PermissionItem> pendingItems;
    private int requestCode;
    private String[] permissions;
    private Context context;
    private PermissionCallback callback;
    private static volatile PermissionManager instance;
    private Fragment fragment;

    /**
     * Double-checked locking on the volatile field creates the instance once even under concurrent
     * first calls.
     */
    public static PermissionManager getInstance(){
        if(instance==null){
            synchronized(PermissionManager.class){
                if(instance==null)
                    instance = new PermissionManager();
            }
        }
        return instance;
    }

    public void request(@NonNull Fragment fragment,@NonNull String[] permissions,@NonNull int requestCode,PermissionCallback callback){
        request(fragment.getActivity(),permissions,requestCode,callback);
        // Set after the delegated call because that call first clears fragment to null.
        this.fragment = fragment;
    }

    public void request(@NonNull Context context,@NonNull String[] permissions,@NonNull int requestCode,PermissionCallback callback){
        if(Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("request permission only can run in MainThread!");
        this.fragment = null;
        // An empty array returns before the callback is stored, so no callback method runs.
        if(permissions.length == 0)
            return;
        this.callback = callback;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            notifyAllGranted();
        }else{
            this.context = context;
            this.permissions = permissions;
            this.requestCode = requestCode;
            pendingItems = new ArrayList<>();
            // collectUngranted narrows permissions to the missing ones before they go into the
            // intent.
            if(collectUngranted())
                startPermissionActivity();
            else
                notifyAllGranted();
        }
    }

    private void startPermissionActivity(){
        Intent intent = new Intent(context,PermissionHelpActivity.class);
        intent.putExtra("permissions",permissions);
        intent.putExtra("requestCode",requestCode);
        context.startActivity(intent);
    }

    /**
     * Adds one PermissionItem per permission not yet granted, in input order, and flags a
     * rationale only when context is an Activity. It then replaces permissions with just those
     * names. Example: with CAMERA granted and LOCATION missing, the array becomes [LOCATION], one
     * item is pending, and true is returned.
     */
    private boolean collectUngranted() {
        boolean need = false;
        for(String tmp : permissions) {
            if (ContextCompat.checkSelfPermission(context, tmp) != PackageManager.PERMISSION_GRANTED) {
                PermissionItem item = new PermissionItem(tmp);
                if (context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, tmp))
                    item.setShowRationale(true);
                pendingItems.add(item);
            }
        }
        if(pendingItems.size()>0){
            permissions = new String[pendingItems.size()];
            for (int i = 0; i < pendingItems.size(); i++) {
                permissions[i] = pendingItems.get(i).getPermission();
            }
            need = true;
        }
        return need;
    }

    @TargetApi(23)
    protected void onRequestPermissionsResult2(int requestCodes, String permissions[], int[] grantResults) {
        // Results that carry another request code are ignored.
        if(requestCode==requestCodes){
            // The original context and fragment also receive the raw result, so their own
            // overrides still run.
            if(context!=null && context instanceof Activity)
                ((Activity)context).onRequestPermissionsResult(requestCodes, permissions, grantResults);
            if(fragment!=null)
                fragment.onRequestPermissionsResult(requestCodes, permissions, grantResults);
            boolean granted = true;
            List<PermissionItem> needRationaleItems = new ArrayList<>();
            List<PermissionItem> deniedItems = new ArrayList<>();
            // Indexing pendingItems by i relies on the result order matching permissions, which
            // collectUngranted built from pendingItems in the same order.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (pendingItems.get(i).isShowRationale())
                        needRationaleItems.add(pendingItems.get(i));
                    else
                        deniedItems.add(pendingItems.get(i));
                    granted = false;
                }
            }
            // Rationale wins over plain denial: with A denied and flagged for rationale and B
            // denied without, only onNeedRationale(A) is called and B is not reported.
            if (needRationaleItems.size() != 0)
                notifyNeedRationale(needRationaleItems);
            else if (deniedItems.size() != 0)
                notifyDenied(deniedItems);
            else if (granted)
                notifyAllGranted();
        }
    }

    private void notifyAllGranted(){
        if(callback!=null)
            callback.onAllGranted();
    }

    /**
     * Copies item names into an array for the callback; a null or empty list, or a null callback,
     * sends nothing.
     */
    private void notifyDenied(List<PermissionItem> items){
        if(items==null || items.size()==0)
            return;
        String[] permissions = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            permissions[i] = items.get(i).getPermission();
        }
        if(callback!=null)
            callback.onDenied(permissions);
    }

    /**
     * Same conversion as notifyDenied, delivered through onNeedRationale.
     */
    private void notifyNeedRationale(List<PermissionItem> items){
        if(items==null || items.size()==0)
            return;
        String[] permissions = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            permissions[i] = items.get(i).getPermission();
        }
        if(callback!=null)
            callback.onNeedRationale(permissions);
    }
}
