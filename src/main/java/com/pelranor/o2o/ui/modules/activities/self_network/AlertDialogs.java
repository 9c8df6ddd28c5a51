/*
 * Static helpers that build and immediately show support-library alert dialogs. One has a title, a
 * message and a single close button; the other has confirm and cancel buttons. Each dialog
 * forwards button clicks to the listeners the caller supplies.
 */
package com.pelranor.o2o.ui.modules.activities.self_network;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class AlertDialogs {
	
	/**
	 * The only button is set as the negative button, so onCloseClick receives
	 * DialogInterface.BUTTON_NEGATIVE as which.
	 */
	public static void showMessageDialog(Context context, String title, String msg, String closeText, DialogInterface.OnClickListener onCloseClick){
		new AlertDialog.Builder(context)
				.setTitle(title).setMessage(msg).setNegativeButton(closeText,onCloseClick).show();
	}

	public static void showConfirmDialog(Context context, String title, String msg, String confirmText, String cancelText,
	 DialogInterface.OnClickListener onConfirmClick, DialogInterface.OnClickListener onCloseClick){
		new AlertDialog.Builder(context)
				.setTitle(title).setMessage(msg).setPositiveButton(confirmText, onConfirmClick).setNegativeButton(cancelText, onCloseClick).show();
	}
}
