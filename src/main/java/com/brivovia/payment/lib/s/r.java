package com.brivovia.payment.lib.s;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the progress dialog shown while an order is created.
 */
public class r {

	public static ProgressDialog a(Context ctx, String title, String msg) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		return dialog;
	}
}
