/*
 * Dialog that lists areas through AreaAdapter and returns the chosen index to a
 * SpecialtyAreaListener on confirm or cancel. The constructor starts from the first area marked as
 * checked. The adapter gets this dialog as its OnAreaSelectedListener and updates the index
 * through onAreaSelected as rows are tapped. The ensure button, the cancel button and the back key
 * each report the current index and then cancel the dialog.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.AreaInfo;
import com.pelranor.o2o.ui.modules.adapters.AreaAdapter;

import java.util.List;

public class SpecialtyAreaDialog extends Dialog implements View.OnClickListener, AreaAdapter.OnAreaSelectedListener{
    private AreaAdapter areaAdapter;
    private ListView listView;
    private List<AreaInfo> areas;
    private LinearLayout container;
    private View cancelButton;
    private View ensureButton;
    private Context context;
    /**
     * Index into areas; a list checked at index 2 starts at 2, and the index stays 0 when no area
     * is checked.
     */
    private int selectedIndex;
    private SpecialtyAreaListener listener;


    public SpecialtyAreaDialog(Context context, List<AreaInfo> areas, SpecialtyAreaListener specialtyAreaListener) {
        super(context, R.style.message_dialog);
        this.areas = areas;
        this.context = context;
        this.listener=specialtyAreaListener;
        // The break keeps the first checked entry when several are checked; areas must not be
        // null, because size() is called on it here.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).isCheck()==true){
                selectedIndex=i;
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_specialty_area);
        container = (LinearLayout) findViewById(R.id.container);
        listView = (ListView) findViewById(R.id.listview);
        cancelButton = findViewById(R.id.cancle);
        ensureButton = findViewById(R.id.ensure);
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);

        areaAdapter = new AreaAdapter(context, areas, this);
        Log.e("e", "" + listView);
        listView.setAdapter(areaAdapter);
        // The adapter is both the data source and the item click handler, so row taps pass through
        // it and come back through onAreaSelected.
        listView.setOnItemClickListener(areaAdapter);
        // Outside touches do not close the dialog, so every exit passes through onClick.
        setCanceledOnTouchOutside(false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                // Cancel still reports the current index, so the caller sees which row was
                // selected.
                listener.onCancel(selectedIndex);
                break;

            case R.id.ensure:
                listener.onConfirm(selectedIndex);
                break;
        }
        // Runs after either button, so the listener, which must not be null, is called before the
        // dialog closes.
        cancel();
    }

    @Override
    public void onAreaSelected(int position) {
        selectedIndex = position;
    }


    @Override
    public void onBackPressed() {
        // Back goes through the cancel button's click, so it reports onCancel and closes the
        // dialog just as tapping cancel does, instead of the default dismissal.
        cancelButton.performClick();
    }

    public interface SpecialtyAreaListener{
        void onConfirm(int position);
        void onCancel(int position);
    }
}
