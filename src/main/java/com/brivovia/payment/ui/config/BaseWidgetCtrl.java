package com.brivovia.payment.ui.config;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * One widget's layout, read from a page's JSON config.
 */
public class BaseWidgetCtrl {

	/**
	 * Layout params: -1 is match parent, -2 wrap content.
	 */
	public static class Params {
		public int width = -2;
		public int height = -2;
		public int marginLeft;
		public int marginTop;
		public int marginRight;
		public int marginBottom;
		public float weight;
	}

	public Params params = new Params();
	public int gravity;
	public int orientation;
	public int textSize = 16;
	public int textColor = com.brivovia.payment.lib.r.a.a.f;
	/**
	 * RelativeLayout rules, or null.
	 */
	public int[] rule;

	/**
	 * Reads the config file name from the SDK's res folder on the classpath.
	 */
	public static JSONObject readConfigJson(String name) {
		try (InputStream in = BaseWidgetCtrl.class.getResourceAsStream("/com/brivovia/payment/res/" + name)) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception ex) {
			throw new RuntimeException("Unable to read config " + name, ex);
		}
	}

	/**
	 * Reads one widget. Absent keys, or an absent widget, keep the defaults.
	 */
	public static BaseWidgetCtrl parse(JSONObject json) {
		BaseWidgetCtrl widget = new BaseWidgetCtrl();
		if (json == null) {
			return widget;
		}
		JSONObject p = json.optJSONObject("params");
		if (p != null) {
			widget.params.width = p.optInt("width", widget.params.width);
			widget.params.height = p.optInt("height", widget.params.height);
			widget.params.marginLeft = p.optInt("marginLeft");
			widget.params.marginTop = p.optInt("marginTop");
			widget.params.marginRight = p.optInt("marginRight");
			widget.params.marginBottom = p.optInt("marginBottom");
			widget.params.weight = (float) p.optDouble("weight", 0);
		}
		widget.gravity = json.optInt("gravity");
		widget.orientation = json.optInt("orientation");
		widget.textSize = json.optInt("textSize", widget.textSize);
		if (json.has("textColor")) {
			widget.textColor = Color.parseColor(json.optString("textColor"));
		}
		JSONArray rules = json.optJSONArray("rule");
		if (rules != null) {
			widget.rule = new int[rules.length()];
			for (int i = 0; i < rules.length(); i++) {
				widget.rule[i] = rules.optInt(i);
			}
		}
		return widget;
	}
}
