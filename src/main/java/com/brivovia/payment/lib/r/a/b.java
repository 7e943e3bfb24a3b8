package com.brivovia.payment.lib.r.a;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

/**
 * Drawables built in code.
 */
public class b {

	/**
	 * A background that shows pressed while pressed and normal otherwise.
	 */
	public static Drawable a(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[0], normal);
		return drawable;
	}

	/**
	 * A pay row's normal background: white, rounded, with a light border.
	 */
	public static Drawable c() {
		return a(a.e, 0xFFDDDDDD, 1, 8);
	}

	/**
	 * A pay row's pressed background: light grey.
	 */
	public static Drawable d() {
		return a(0xFFEEEEEE, 0xFFDDDDDD, 1, 8);
	}

	/**
	 * A filled rectangle with rounded corners.
	 */
	public static GradientDrawable a(int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**
	 * A filled rectangle with rounded corners and a stroke. It reports no padding,
	 * so that a button that takes it keeps its whole height for its label.
	 */
	public static GradientDrawable a(int fill, int stroke, int strokeWidth, int radius) {
		GradientDrawable drawable = a(fill, radius);
		drawable.setStroke(strokeWidth, stroke);
		if (Build.VERSION.SDK_INT >= 29) {
			drawable.setPadding(0, 0, 0, 0);
		}
		return drawable;
	}
}
