package com.pelranor.o2o.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Collects writes to one preferences file; commit saves them together.
 */
public class PreferenceEditor {
    private final SharedPreferences.Editor editor;

    public PreferenceEditor(Context context, String name, int mode) {
        editor = context.getSharedPreferences(name, mode).edit();
    }

    /**
     * Stores the value as its text.
     */
    public void put(String key, Object value) {
        editor.putString(key, String.valueOf(value));
    }

    public void commit() {
        editor.commit();
    }
}
