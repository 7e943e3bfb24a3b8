/*
 * Turns the pay type page's JSON config into widget settings, reading each top-level key and each
 * key under payTypeMenu through BaseWidgetCtrl.parse, which returns defaults for an absent object.
 * Every field ends non-null, and json itself must not be null because it is read directly.
 */
package com.brivovia.payment.ui.config;

import org.json.JSONObject;

/**
 * The layout of the pay type page.
 */
public class PayMainPageConfig {

	/**
	 * One pay type row: the row, its hot mark, its inner layout, its text and its arrow.
	 */
	public static class PayTypeMenu {
		public BaseWidgetCtrl menuLayout;
		public BaseWidgetCtrl hotImg;
		public BaseWidgetCtrl itemLayout;
		public BaseWidgetCtrl itemText;
		public BaseWidgetCtrl rightArrow;
	}

	public BaseWidgetCtrl pageRoot;
	public BaseWidgetCtrl withPriceHeader;
	public BaseWidgetCtrl withoutPriceHeader;
	public PayTypeMenu payTypeMenu;

	public static PayMainPageConfig parse(JSONObject json) {
		PayMainPageConfig config = new PayMainPageConfig();
		config.pageRoot = BaseWidgetCtrl.parse(json.optJSONObject("pageRoot"));
		config.withPriceHeader = BaseWidgetCtrl.parse(json.optJSONObject("withPriceHeader"));
		config.withoutPriceHeader = BaseWidgetCtrl.parse(json.optJSONObject("withoutPriceHeader"));
		JSONObject menu = json.optJSONObject("payTypeMenu");
		// Without this, a config that lacks payTypeMenu would throw NullPointerException below;
		// the empty object gives all five row widgets their defaults.
		if (menu == null) {
			menu = new JSONObject();
		}
		config.payTypeMenu = new PayTypeMenu();
		config.payTypeMenu.menuLayout = BaseWidgetCtrl.parse(menu.optJSONObject("menuLayout"));
		config.payTypeMenu.hotImg = BaseWidgetCtrl.parse(menu.optJSONObject("hotImg"));
		config.payTypeMenu.itemLayout = BaseWidgetCtrl.parse(menu.optJSONObject("itemLayout"));
		config.payTypeMenu.itemText = BaseWidgetCtrl.parse(menu.optJSONObject("itemText"));
		config.payTypeMenu.rightArrow = BaseWidgetCtrl.parse(menu.optJSONObject("rightArrow"));
		return config;
	}
}
