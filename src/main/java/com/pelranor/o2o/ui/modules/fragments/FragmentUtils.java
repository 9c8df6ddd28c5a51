/*
 * Reports whether a fragment is both attached to an activity and added, so UI work on it can
 * proceed.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.support.v4.app.Fragment;

public class FragmentUtils {

    public static boolean isFragmentActive(Fragment f) {
        if (f.getActivity() != null && f.isAdded()) {
            return true;
        } else {
            return false;
        }
    }
}
