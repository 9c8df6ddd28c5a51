/*
 * Holds one mutable enabled flag, true unless the constructor is given false, read and changed
 * through its getter and setter.
 */
package com.pelranor.o2o.ui.modules.activities.new_o2omain;

public class ToggleState {

    private boolean enabled = true;


    public ToggleState() {

    }

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
