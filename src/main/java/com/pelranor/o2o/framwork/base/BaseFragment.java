package com.pelranor.o2o.framwork.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelranor.o2o.R;

/**
 * Fragment基类: 以与BaseFragmentActivity相同的动画启动Activity
 */
public class BaseFragment extends Fragment {

    public void openActivity(Class<? extends Activity> cls) {
        openActivityWithBundle(cls, null);
    }

    public void openActivityWithBundle(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }
}
