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

	public static PayMainPageConfig prase(JSONObject json) {
		PayMainPageConfig config = new PayMainPageConfig();
		config.pageRoot = BaseWidgetCtrl.prase(json.optJSONObject("pageRoot"));
		config.withPriceHeader = BaseWidgetCtrl.prase(json.optJSONObject("withPriceHeader"));
		config.withoutPriceHeader = BaseWidgetCtrl.prase(json.optJSONObject("withoutPriceHeader"));
		JSONObject menu = json.optJSONObject("payTypeMenu");
		if (menu == null) {
			menu = new JSONObject();
		}
		config.payTypeMenu = new PayTypeMenu();
		config.payTypeMenu.menuLayout = BaseWidgetCtrl.prase(menu.optJSONObject("menuLayout"));
		config.payTypeMenu.hotImg = BaseWidgetCtrl.prase(menu.optJSONObject("hotImg"));
		config.payTypeMenu.itemLayout = BaseWidgetCtrl.prase(menu.optJSONObject("itemLayout"));
		config.payTypeMenu.itemText = BaseWidgetCtrl.prase(menu.optJSONObject("itemText"));
		config.payTypeMenu.rightArrow = BaseWidgetCtrl.prase(menu.optJSONObject("rightArrow"));
		return config;
	}
}
