package com.pelranor.o2o.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A list of reasons that slides up from the bottom of the screen, the current one checked.
 */
public class ReasonPickerPopup extends PopupWindow {
    private final Activity activity;
    private OnReasonSelectedListener listener;

    public ReasonPickerPopup(Activity activity, List<String> reasons, String selected) {
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ListView list = (ListView) getContentView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, reasons));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (reasons.contains(selected)) {
            list.setItemChecked(reasons.indexOf(selected), true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onReasonSelected(position);
            }
        });
    }

    public void setOnItemClickListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(int index);
    }
}
