/*
 * Robolectric tests of PaymentActivity against the payment server that PayTestSupport starts once
 * for the whole class. For an item, page 10000 lists the title, the app name, the product name,
 * the price with its currency and one row per pay type. A requested page that the activity does
 * not show itself ends the activity with RESULT_OK and a result intent carrying that page id, the
 * order id and the product.
 */
package com.brivovia.payment.ui;

import static com.brivovia.payment.PayTestSupport.launch;
import static com.brivovia.payment.PayTestSupport.product;
import static com.brivovia.payment.PayTestSupport.texts;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.d.d.f;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		PayTestSupport.startServer();
	}

	@Test
	public void itemProductOpensPage10000WithTitleHeaderAndARowPerPayType() throws Exception {
		// Clearing e_2 makes this launch load the pay types from the server again, rather than
		// reuse a list that an earlier test loaded or edited.
		f.e_2 = null;
		PaymentActivity activity = PayTestSupport.openPage10000(product(1, "Gems", "4.99", "USD", "100"));
		assertEquals(Arrays.asList(a.a("payMainPageTitle"), "Space Miners", "Gems", "4.99 USD", a.a("menuBankCardPayTxt"),
				a.a("menuPhoneNoTxt"), a.a("menuGoogleWalletPayTxt"), a.a("menuBrivoViaTestPayTxt")),
				texts(activity.getWindow().getDecorView()));
	}

	@Test
	public void aPageTheHostDoesNotHoldEndsTheActivityWithThatPageAndTheData() throws Exception {
		Product product = product(1, "Gems", "4.99", "USD", "100");
		// The activity does not show page 10001 itself, so it finishes without any tap and echoes
		// 10001 as page_id in its result.
		PaymentActivity activity = launch(product, 10001);
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(10001, result.getIntExtra("page_id", 0));
		assertEquals("cp-1", result.getStringExtra("cp_order_id"));
		assertTrue(result.getSerializableExtra("productInfo") instanceof Product);
	}
}
