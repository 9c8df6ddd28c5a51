/*
 * Receives the boot countdown's per-second ticks, then its finish with extras.
 */
package com.pelranor.o2o.ui.modules.activities.boot_page;

import android.os.Bundle;

public interface BootPageListener {


    void onFinish(Bundle extras);


    void onCountdown(int second);
}
