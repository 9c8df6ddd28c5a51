/*
 * ProgressDialog subclass that shows a custom layout with a text and one button instead of the
 * progress UI; onCreate stretches it to the full display width, and the button dismisses it.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class NetDialog extends ProgressDialog implements View.OnClickListener{

    /**
     * Must be a FragmentActivity, because onCreate casts it to one to read the display size; any
     * other context throws ClassCastException.
     */
    private Context context;
    private TextView btn;
    private TextView center;

    public NetDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_dialog_bg);

        btn = (TextView) this.findViewById(R.id.btn);
        center = (TextView) this.findViewById(R.id.content);
        //设置窗口大小
        Display d = ((FragmentActivity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width changes; the window keeps its current height.
        p.width = (int) (d.getWidth()); //宽度
        getWindow().setAttributes(p);

        //监听确定按钮
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // btn is the only view given this listener, so any click here closes the dialog.
        dismiss();
    }
}
