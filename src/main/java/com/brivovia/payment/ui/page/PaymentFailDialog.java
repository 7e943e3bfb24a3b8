/*
 * Shows a Tips dialog with one OK button, whose message comes from a string key. Both public
 * methods go through show and differ only in the key and in whether OK also finishes the activity
 * with RESULT_CANCELED. getInstance creates one shared instance lazily and is synchronized, so
 * concurrent first calls get the same object.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.lib.j.e;

/**
 * Dialogs telling that a payment cannot go on.
 */
public class PaymentFailDialog {

	private static PaymentFailDialog instance;

	public static synchronized PaymentFailDialog getInstance() {
		if (instance == null) {
			instance = new PaymentFailDialog();
		}
		return instance;
	}

	/**
	 * No pay type is available: OK ends the SDK.
	 */
	public void showPaymentUnAvailableDialog(Activity activity, String tag, int screenWidth) {
		show(activity, tag, screenWidth, "paymentUnavailableTips", true);
	}

	/**
	 * Google billing is unavailable: OK just closes the dialog.
	 */
	public void showGoogleUnavailableDialog(Activity activity, String tag, int screenWidth) {
		show(activity, tag, screenWidth, "googleUnavailableTips", false);
	}

	private void show(final Activity activity, final String tag, int screenWidth, final String key, final boolean exit) {
		e.e(tag, "Show " + key);
		Dialog dialog = com.brivovia.payment.lib.u.a.a(activity, screenWidth, a.a("Tips"), a.a(key), a.a("OkBtnTxt"),
				new ABSCallBack() {
					@Override
					public void call(Object... args) {
						((Dialog) args[0]).dismiss();
						if (exit) {
							e.e(tag, "Exit for " + key);
							activity.setResult(Activity.RESULT_CANCELED);
							activity.finish();
						}
					}
				});
		dialog.show();
	}
}
