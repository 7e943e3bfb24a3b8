/*
 * Tests the Google Wallet row of page 10000 for an item, with billing answers set by each test
 * through d.a(). c picks the purchase result code, a(boolean) sets readiness and b(boolean) marks
 * a purchase as under way. A paid purchase ends on page 10007 and a refused or failed one on page
 * 10008, and the google_purchase records count each purchase that reaches the server. d.a()
 * returns one shared instance, so unpaidAgain puts it back to unpaid, ready and idle after every
 * test.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.click;
import static com.brivovia.payment.PayTestSupport.clickDialog;
import static com.brivovia.payment.PayTestSupport.dialog;
import static com.brivovia.payment.PayTestSupport.launch;
import static com.brivovia.payment.PayTestSupport.product;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.lib.q.a.d;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;
import com.brivovia.payment.ui.PaymentActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

	private PaymentActivity activity;

	@Before
	public void openItem() throws Exception {
		PayTestSupport.startServer();
		f.e_2 = null;
		activity = PayTestSupport.openPage10000(product(1, "Gems", "4.99", "USD", "100"));
	}

	@After
	public void unpaidAgain() {
		d.a().c(1);
		d.a().a(true);
		d.a().b(false);
	}

	@Test
	public void unpaidAsksToRetryAndAPaidRetryIsRecordedAndReachesPage10007() throws Exception {
		// a tap while a purchase is under way does nothing, and leaves the option usable
		d.a().b(true);
		click(activity.getWindow().getDecorView(), a.a("menuGoogleWalletPayTxt"));
		d.a().b(false);
		click(activity.getWindow().getDecorView(), a.a("menuGoogleWalletPayTxt"));
		// With result code 1 the purchase comes back unpaid, and the page asks about cancelling
		// instead of finishing.
		waitFor(() -> dialog() != null && dialog().contains(a.a("cancelPaymentTxt")));
		// The code is switched to 0 before No is answered, so the retried purchase that No starts
		// comes back paid and the activity moves to page 10007.
		d.a().c(0);
		clickDialog(a.a("txtNo"));
		waitFor(activity::isFinishing);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(10007, result.getIntExtra("page_id", 0));
		assertEquals("GP", result.getStringExtra("fromGP"));
		// Only one order was paid, so exactly one google_purchase record must exist for the newest
		// google_order trade id.
		String tradeId = lastGoogleOrder();
		assertEquals(1, PayTestSupport.records("google_purchase", tradeId));
	}

	@Test
	public void billingNotReadyShowsItsDialogAndAnotherCodeReachesPage10008() throws Exception {
		// Without ready billing, the row shows the googleUnavailableTips dialog and starts no
		// purchase.
		d.a().a(false);
		click(activity.getWindow().getDecorView(), a.a("menuGoogleWalletPayTxt"));
		waitFor(() -> dialog() != null && dialog().contains(a.a("googleUnavailableTips")));

		d.a().a(true);
		// A code other than 0 or 1 is a failure, so a fresh launch of page 10000 goes straight to
		// page 10008, with ErrFrom set to Google.
		d.a().c(6);
		PaymentActivity next = launch(product(1, "Gems", "4.99", "USD", "100"), 10000);
		click(next.getWindow().getDecorView(), a.a("menuGoogleWalletPayTxt"));
		waitFor(next::isFinishing);
		Intent result = shadowOf(next).getResultIntent();
		assertEquals(10008, result.getIntExtra("page_id", 0));
		assertEquals("Google", result.getStringExtra("ErrFrom"));
		assertEquals(1, PayTestSupport.records("google_purchase", lastGoogleOrder()));

		// a local failure answers without a request code, on page 10000 and on page 10002
		d.a().c(-1001);
		PaymentActivity local = launch(product(1, "Gems", "4.99", "USD", "100"), 10000);
		click(local.getWindow().getDecorView(), a.a("menuGoogleWalletPayTxt"));
		waitFor(local::isFinishing);
		assertEquals(10008, shadowOf(local).getResultIntent().getIntExtra("page_id", 0));
		List<PayType> types = f.e_2.getRsp_data().getPay_type_info();
		// The loaded list in f.e_2 is edited in place, so moving the entry at index 2 to the front
		// makes page 10002 preselect it, and its confirm button runs the locally failing purchase.
		types.add(0, types.remove(2));
		PaymentActivity quick = launch(product(1, "Gems", "4.99", "USD", "100"), 10002);
		clickDialog(a.a("quickConfirmDialogBtn"));
		waitFor(quick::isFinishing);
		assertEquals(10008, shadowOf(quick).getResultIntent().getIntExtra("page_id", 0));
	}

	/**
	 * Returns the newest google_order row by rowid; if the table has no rows, getString throws and
	 * the calling test fails.
	 */
	private static String lastGoogleOrder() {
		try (android.database.sqlite.SQLiteDatabase db = PayTestSupport.database();
				android.database.Cursor cursor = db.rawQuery("select trade_id from google_order order by rowid desc limit 1", null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}
}
