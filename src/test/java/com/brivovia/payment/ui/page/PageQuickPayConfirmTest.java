/*
 * Checks the text of page 10002's confirm dialog. For an item it joins the price, the currency and
 * the product name; for coins it shows the rate 1 USD = 100 Gems. Answering No shows page 10000
 * with the title, app name, product and price.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.clickDialog;
import static com.brivovia.payment.PayTestSupport.dialog;
import static com.brivovia.payment.PayTestSupport.launch;
import static com.brivovia.payment.PayTestSupport.product;
import static com.brivovia.payment.PayTestSupport.screen;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.ui.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageQuickPayConfirmTest {

	@Test
	public void confirmTextsForAnItemAndForCoinsAndNoGoesToPage10000() throws Exception {
		PayTestSupport.startServer();
		f.e_2 = null;
		PaymentActivity item = launch(product(1, "Gems", "4.99", "USD", "100"), 10002);
		waitFor(() -> dialog() != null);
		assertTrue(dialog(), dialog().contains("    " + a.a("quickDialogTips1") + " 4.99 USD" + a.a("quickDialogTips2")
				+ " Gems\n\n    " + a.a("quickDialogTips3")));
		// While the confirm dialog is up, the activity itself shows no text yet.
		assertEquals("", screen(item));
		clickDialog(a.a("txtNo"));
		assertTrue(screen(item).startsWith(a.a("payMainPageTitle") + "\nSpace Miners\nGems\n4.99 USD\n"));

		// Type 2 is the coin product, so the dialog states the rate instead of a single price.
		launch(product(2, "Gems", "1", "USD", "100"), 10002);
		waitFor(() -> dialog() != null);
		assertTrue(dialog(), dialog().contains("    " + a.a("quickDialogTips4") + " 1 USD = 100 Gems" + a.a("quickDialogTips5")
				+ "\n    " + a.a("quickDialogTips3")));
	}
}
