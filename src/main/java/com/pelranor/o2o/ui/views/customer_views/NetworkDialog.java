/*
 * Checks connectivity and, when offline, shows a non-cancelable dialog that offers a retry
 * callback or a jump to the system wireless settings. The constructor builds the views
 * immediately, so checkNetwork can be called right after construction. Callers register the retry
 * action with setRetryListener, and the dialog stays visible until they dismiss it.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelranor.o2o.R;

public class NetworkDialog extends Dialog implements View.OnClickListener {

    private Button retryButton;
    private Button settingsButton;
    private Context context;
    private ConnectivityManager connectivityManager;
    private OnRetryListener retryListener;

    public NetworkDialog(Context context) {
        super(context);
        // The no-title feature must be requested before initViews sets the content view, or the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        initViews();
    }

    private void initViews() {
        setCancelable(false);
        setContentView(R.layout.dialog_network);
        retryButton = (Button) findViewById(R.id.dialog_network_button1);
        settingsButton = (Button) findViewById(R.id.dialog_network_button2);
        retryButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_network_button1:
                if (retryListener != null) {
                    // Retry only notifies the listener and does not dismiss the dialog, so the
                    // listener decides whether to close it or check again.
                    retryListener.onRetry();
                }
                break;
            case R.id.dialog_network_button2:
                openWirelessSettings();
                break;
        }
    }

    /**
     * 打开网络设置界面
     */
    private void openWirelessSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Returns true when the active network reports connected; with no active network or a
     * disconnected one, it shows this dialog and returns false.
     */
    public boolean checkNetwork() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            show();
            return false;
        } else {
            return true;
        }
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
