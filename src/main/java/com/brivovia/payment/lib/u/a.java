package com.brivovia.payment.lib.u;

import android.app.Dialog;
import android.content.Context;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.sdk.Product;

import java.util.ArrayList;

/**
 * Ready-made dialogs and their texts.
 */
public class a {

	/**
	 * A dialog with one button.
	 */
	public static Dialog a(Context ctx, int screenWidth, String title, String msg, String btn, ABSCallBack cb) {
		return new b.a(ctx, title, msg, btn, screenWidth, cb).a();
	}

	/**
	 * A dialog with a Yes and a No button.
	 */
	public static Dialog a(Context ctx, int screenWidth, String title, String msg, String yes, String no,
			ABSCallBack yesCb, ABSCallBack noCb) {
		b.a builder = new b.a(ctx, title, msg, yes, screenWidth, yesCb);
		builder.a(true);
		builder.b(no);
		builder.a(noCb);
		return builder.a();
	}

	/**
	 * The text for a failed order: a strings key gives its text, the server's out-of-range code
	 * "1002" names the [min, max] range and currency, any other code is quoted.
	 */
	public static String a(String errorCode, ArrayList<String> minMax, Product product) {
		if (com.brivovia.payment.lib.i.a.b(errorCode)) {
			return com.brivovia.payment.lib.i.a.a(errorCode);
		}
		if ("1002".equals(errorCode)) {
			return String.format(com.brivovia.payment.lib.i.a.a("priceOutOfRangeTips"),
					"[" + minMax.get(0) + ", " + minMax.get(1) + "]", product.getCurrencyId());
		}
		return String.format(com.brivovia.payment.lib.i.a.a("orderFailTips"), errorCode);
	}
}
