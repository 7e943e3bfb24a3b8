/*
 * Tests order creation against the local payment server. A bank card order for an item ends on
 * page 10009 with the server's trade id, a pay_url ending in that id and a 14-character order
 * time. An order that the server refuses shows a range in a dialog and leaves the activity open.
 * With the server stopped, both order creation and the loading of pay types end in a dialog.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.click;
import static com.brivovia.payment.PayTestSupport.dialog;
import static com.brivovia.payment.PayTestSupport.launch;
import static com.brivovia.payment.PayTestSupport.product;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.ui.PaymentActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void server() throws Exception {
		PayTestSupport.startServer();
		f.e_2 = null;
	}

	private static PaymentActivity openItem(String price) throws Exception {
		return PayTestSupport.openPage10000(product(1, "Gems", price, "USD", "100"));
	}

	@Test
	public void bankCardItemOrderReachesTheCallerWithTheServersTradeIdAndPayUrl() throws Exception {
		PaymentActivity activity = openItem("4.99");
		click(activity.getWindow().getDecorView(), a.a("menuBankCardPayTxt"));
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(10009, result.getIntExtra("page_id", 0));
		assertEquals(a.a("bankCardPayTitleTxt"), result.getStringExtra("pay_title"));
		String tradeId = result.getStringExtra("trade_id");
		assertTrue(result.getStringExtra("pay_url").endsWith("trade_id=" + tradeId));
		assertEquals(14, result.getStringExtra("order_time").length());
		// Fetching pay_url checks that the server kept the order: the page it serves names the
		// 4.99 price.
		try (InputStream page = new URL(result.getStringExtra("pay_url")).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("4.99"));
		}
	}

	@Test
	public void anOrderTheServerRefusesShowsTheRangeAndNoPageChanges() throws Exception {
		// Opening and finishing an item fills f.e_2, so the next line can raise the bank card
		// maximum in the loaded list before the page filters its rows.
		openItem("4.99").finish();
		// the SDK lets 600 through to bank card, the server's range stops at 500
		f.e_2.getRsp_data().getPay_type_info().get(0).setMax_value("1000");
		PaymentActivity activity = openItem("600");
		click(activity.getWindow().getDecorView(), a.a("menuBankCardPayTxt"));
		// The dialog quotes the range from the edited entry, [0.99, 1000], with USD, even though
		// the order was turned down by the server.
		waitFor(() -> dialog() != null && dialog().contains("1000"));
		assertTrue(dialog(), dialog().contains("[0.99, 1000]") && dialog().contains("USD"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anUnreachableServerFailsTheOrderAndTheAuthLoad() throws Exception {
		PaymentActivity activity = openItem("4.99");
		// The server is stopped inside try, so the finally block restarts it for later tests even
		// when an assertion fails.
		PayTestSupport.stopServer();
		try {
			click(activity.getWindow().getDecorView(), a.a("menuBrivoViaTestPayTxt"));
			waitFor(() -> dialog() != null && dialog().contains(a.a("orderCreatintgFailTips")));
			assertFalse(activity.isFinishing());

			// With f.e_2 cleared, the launch has to load pay types and now fails; OK on its dialog
			// ends the activity with RESULT_CANCELED.
			f.e_2 = null;
			PaymentActivity next = launch(product(1, "Gems", "4.99", "USD", "100"), 10000);
			waitFor(() -> dialog() != null && dialog().contains(a.a("authFailTips")));
			PayTestSupport.clickDialog(a.a("OkBtnTxt"));
			assertTrue(next.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(next).getResultCode());
		} finally {
			PayTestSupport.startServer();
		}
	}
}
