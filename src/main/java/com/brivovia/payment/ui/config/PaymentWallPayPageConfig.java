package com.brivovia.payment.ui.config;

import org.json.JSONObject;

/**
 * The layout of the amount page.
 */
public class PaymentWallPayPageConfig {

	public BaseWidgetCtrl pageRoot;
	public BaseWidgetCtrl withPriceHeader;
	public BaseWidgetCtrl withoutPriceHeader;
	public BaseWidgetCtrl bottom;
	public BaseWidgetCtrl exitBtn;
	public BaseWidgetCtrl btnSectionContainer;
	public BaseWidgetCtrl textTitle;
	public BaseWidgetCtrl textRate;
	public BaseWidgetCtrl sectionContainer;
	public BaseWidgetCtrl contentRoot;

	public static PaymentWallPayPageConfig prase(JSONObject json) {
		PaymentWallPayPageConfig config = new PaymentWallPayPageConfig();
		config.pageRoot = BaseWidgetCtrl.prase(json.optJSONObject("pageRoot"));
		config.withPriceHeader = BaseWidgetCtrl.prase(json.optJSONObject("withPriceHeader"));
		config.withoutPriceHeader = BaseWidgetCtrl.prase(json.optJSONObject("withoutPriceHeader"));
		config.bottom = BaseWidgetCtrl.prase(json.optJSONObject("bottom"));
		config.exitBtn = BaseWidgetCtrl.prase(json.optJSONObject("exitBtn"));
		config.btnSectionContainer = BaseWidgetCtrl.prase(json.optJSONObject("btnSectionContainer"));
		config.textTitle = BaseWidgetCtrl.prase(json.optJSONObject("textTitle"));
		config.textRate = BaseWidgetCtrl.prase(json.optJSONObject("textRate"));
		config.sectionContainer = BaseWidgetCtrl.prase(json.optJSONObject("sectionContainer"));
		config.contentRoot = BaseWidgetCtrl.prase(json.optJSONObject("contentRoot"));
		return config;
	}
}
