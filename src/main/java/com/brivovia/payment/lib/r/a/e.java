package com.brivovia.payment.lib.r.a;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout direction.
 */
public class e {

	/**
	 * Whether the layout is mirrored: the default locale is a right-to-left language.
	 */
	public static boolean a() {
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}
}
