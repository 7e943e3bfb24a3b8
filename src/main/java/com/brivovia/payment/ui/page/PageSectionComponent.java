/*
 * Builds header views from one BaseWidgetCtrl. getHeader makes a LinearLayout with the config's
 * size, gravity and orientation and an app-name text, and the price variant adds the product and
 * price texts to it. Width and height are used as given, so -1 and -2 keep their layout meanings,
 * while margins are scaled to the screen. All texts in a header share the config's size and color.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.ui.config.BaseWidgetCtrl;

/**
 * Page headers naming the app and the product.
 */
public class PageSectionComponent {

	/**
	 * A header with the app name, the product name and the price text.
	 */
	public static View getContentHeaderWithPrice(Context ctx, String appName, String productName, String priceText,
			BaseWidgetCtrl cfg) {
		LinearLayout header = getHeader(ctx, appName, cfg);
		header.addView(getText(ctx, productName, cfg));
		header.addView(getText(ctx, priceText, cfg));
		return header;
	}

	/**
	 * A header with the app name only.
	 */
	public static View getContentHeaderWithOutPrice(Context ctx, String appName, BaseWidgetCtrl cfg) {
		return getHeader(ctx, appName, cfg);
	}

	private static LinearLayout getHeader(Context ctx, String appName, BaseWidgetCtrl cfg) {
		// Read from ctx on each call rather than taken as a parameter.
		int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cfg.params.width, cfg.params.height);
		// Margins are design pixels: a marginTop of 30 on a 1080-px screen becomes Math.round(30 *
		// 1080 / 720f) = 45 px.
		params.setMargins(PageUtil.countIntByScreen(cfg.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(cfg.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(cfg.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(cfg.params.marginBottom, screenWidth));
		LinearLayout header = new LinearLayout(ctx);
		header.setLayoutParams(params);
		header.setGravity(cfg.gravity);
		header.setOrientation(cfg.orientation);
		header.addView(getText(ctx, appName, cfg));
		return header;
	}

	private static TextView getText(Context ctx, String text, BaseWidgetCtrl cfg) {
		TextView view = new TextView(ctx);
		view.setText(text);
		view.setTextSize(cfg.textSize);
		view.setTextColor(cfg.textColor);
		return view;
	}
}
