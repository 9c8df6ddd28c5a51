/*
 * Centred dialog that lists month strings through BillMonthAdapter and reports the index of the
 * tapped row to a MonthPickerListener. The constructor only stores the context, the list and the
 * listener. onCreate builds the list, wires the clicks and sizes the window from the container's
 * layout params. Picking a month does not close the dialog; a tap on the month_lay view or outside
 * the dialog does.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.modules.adapters.BillMonthAdapter;

import java.util.List;

public class MonthPickerDialog extends Dialog implements View.OnClickListener {


    private ListView listView;
    private Context context;
    private List<String> months;
    private MonthPickerListener listener;

    /**
     * The listener must not be null, because item clicks call it without a check.
     */
    public MonthPickerDialog(Context context,List<String> months, final MonthPickerListener monthPickerListener) {
        super(context, R.style.message_dialog);

        this.context = context;
        this.months=months;

        listener=monthPickerListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_month_picker);

        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.listview);
        // Turns off the overscroll effect at the ends of the list.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        BillMonthAdapter adapter = new com.pelranor.o2o.ui.modules.adapters.BillMonthAdapter(context, months);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View parent2, int position, long id) {
                // position is the row index in months, for example 0 for the first string passed
                // in.
                listener.onMonthSelected(position);
            }
        });
        findViewById(R.id.month_lay).setOnClickListener(this);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        Window window = this.getWindow();
        WindowManager.LayoutParams params2 = window.getAttributes();
        // 设置显示位置
        window.setGravity(Gravity.CENTER);
        // 设置弹框的宽高，与容器布局一致
        params2.width = container.getLayoutParams().width;
        params2.height = container.getLayoutParams().height;
        // 设置为修改后的参数
        window.setAttributes(params2);
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    public static interface MonthPickerListener{
        void onMonthSelected(int position);
    }

}
