/*
 * Mutable wrapper around a single int, read and replaced through its getter and setter.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_fragment;

public class IntHolder {
    int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
