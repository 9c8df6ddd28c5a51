/*
 * Declares one callback, onTick, that receives the remaining time as separate strings.
 */
package com.pelranor.o2o.ui.views.customer_views.countdown;

public interface CountdownCallback {

	public void onTick(String... remainTime);

}
