package com.pelranor.o2o.ui.modules.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;

/**
 * 加载失败时显示, 点击"重新加载"通知监听者
 */
public class ReloadDataFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnReloadButtonClickListener listener;

    public static ReloadDataFragment newInstance(String param1, String param2) {
        ReloadDataFragment fragment = new ReloadDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnReloadButtonClickListener(OnReloadButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reload_data_fragment, container, false);
        view.findViewById(R.id.reload_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
        return view;
    }

    public interface OnReloadButtonClickListener {
        void onReload();
    }
}
