package com.brivovia.payment.ui.config;

import org.json.JSONObject;

/**
 * The layout of the quick pay confirm page, which has no configurable widget.
 */
public class PageQuickPayConfirmConfig {

	public static PageQuickPayConfirmConfig parse(JSONObject json) {
		return new PageQuickPayConfirmConfig();
	}
}
