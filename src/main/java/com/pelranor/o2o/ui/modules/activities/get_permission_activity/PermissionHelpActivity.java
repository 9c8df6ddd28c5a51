/*
 * Hosts one runtime permission request: it reads the permission list and request code from its
 * launching intent, asks the system, then forwards the result to PermissionManager and finishes
 * itself.
 */
package com.pelranor.o2o.ui.modules.activities.get_permission_activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionHelpActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping this when state is restored keeps a recreated activity from asking a second
        // time.
        if(savedInstanceState==null)
            requestFromIntent(getIntent());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        requestFromIntent(intent);
    }

    @TargetApi(value=23)
    private void requestFromIntent(Intent intent){
        // The request code falls back to 42 when the intent carries none.
        ActivityCompat.requestPermissions(this,intent.getStringArrayExtra("permissions"),
        intent.getIntExtra("requestCode",42));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult2(requestCode,permissions,grantResults);
        finish();
    }
}
