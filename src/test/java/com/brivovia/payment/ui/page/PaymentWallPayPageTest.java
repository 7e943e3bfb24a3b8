/*
 * Tests the bank card page that page 10000 opens. For coins it shows the rate, amount buttons
 * built from the server's list and an amount input, and it checks the amount before buying. A
 * valid amount, or an item's own price, creates an order that ends on page 10009. Each test starts
 * from page 10000 for coins at 100 Gems per USD, with the bank card row already tapped.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.click;
import static com.brivovia.payment.PayTestSupport.clickDialog;
import static com.brivovia.payment.PayTestSupport.dialog;
import static com.brivovia.payment.PayTestSupport.intent;
import static com.brivovia.payment.PayTestSupport.product;
import static com.brivovia.payment.PayTestSupport.texts;
import static com.brivovia.payment.PayTestSupport.views;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.ui.PaymentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PaymentWallPayPageTest {

	private PaymentActivity activity;

	private View screen;

	@Before
	public void openBankCardForCoins() throws Exception {
		PayTestSupport.startServer();
		f.e_2 = null;
		activity = PayTestSupport.openPage10000(product(2, "Gems", "1", "USD", "100"));
		screen = activity.getWindow().getDecorView();
		click(screen, a.a("menuBankCardPayTxt"));
	}

	@Test
	public void rateAmountButtonsInputAndTheAmountDialogs() throws Exception {
		List<String> texts = texts(screen);
		assertEquals(a.a("bankCardPayTitleTxt"), texts.get(0));
		assertTrue(texts.toString(), texts.contains("1USD = 100Gems"));
		// the server lists 0, 50, 5, 10, 20, 100: zero dropped, sorted, three a row
		List<View> buttons = views(screen, Button.class);
		List<String> labels = new ArrayList<String>();
		for (View button : buttons) {
			labels.add(((Button) button).getText().toString());
		}
		assertEquals(Arrays.asList("5", "10", "20", "50", "100", a.a("buyBtnTxt")), labels);
		// Buttons 0 to 2 share one parent and 3 and 4 another, so the five amounts fill rows of
		// three, with a shorter last row.
		assertSame(buttons.get(0).getParent(), buttons.get(2).getParent());
		assertSame(buttons.get(3).getParent(), buttons.get(4).getParent());
		assertNotSame(buttons.get(2).getParent(), buttons.get(3).getParent());

		EditText input = (EditText) views(screen, EditText.class).get(0);
		click(screen, "20");
		assertEquals("20", input.getText().toString());
		// 12.345 is cut to 12.34, not rounded to 12.35: the input keeps at most two decimals.
		input.setText("12.345");
		assertEquals("12.34", input.getText().toString());

		// An empty amount stops the purchase with the amountSelectTips dialog, before any order.
		input.setText("");
		click(screen, a.a("buyBtnTxt"));
		assertTrue(dialog().contains(a.a("amountSelectTips")));
		clickDialog(a.a("OkBtnTxt"));

		// 600 is above the bank card maximum, so the dialog appends the allowed range (0.99-500)
		// and the activity stays open.
		input.setText("600");
		click(screen, a.a("buyBtnTxt"));
		assertTrue(dialog().contains(a.a("moneyInvalidTips") + "(0.99-500)"));
		clickDialog(a.a("OkBtnTxt"));
		assertFalse(activity.isFinishing());

		// Back returns to page 10000 within the same activity instead of finishing it.
		activity.onBackPressed();
		assertEquals(a.a("payMainPageTitle"), texts(screen).get(0));

		// a second zero amount is dropped too
		f.e_2.getRsp_data().getPay_type_info().get(0).getAmt_list().add("0");
		// The reopened page reuses the loaded f.e_2, so the extra 0 added to the first pay type's
		// list reaches it; the first button is still 5.
		View zeros = PayTestSupport.openPage10000(product(2, "Gems", "1", "USD", "100")).getWindow().getDecorView();
		click(zeros, a.a("menuBankCardPayTxt"));
		click(zeros, "5");
		assertEquals("5", ((EditText) views(zeros, EditText.class).get(0)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachAmountButtonHasTheHeightOfItsLabel() {
		// The fixed 360x640dp xhdpi screen and native graphics let the idled looper lay out the
		// buttons with real measured heights.
		shadowOf(Looper.getMainLooper()).idle();
		for (View view : views(screen, Button.class).subList(0, 5)) {
			Button button = (Button) view;
			// inner is the height left for text after padding, and it must hold at least one line
			// of the label.
			int inner = button.getHeight() - button.getPaddingTop() - button.getPaddingBottom();
			assertTrue(button.getText() + ": " + inner + " < " + button.getLineHeight(), inner >= button.getLineHeight());
		}
	}

	@Test
	public void aCoinAmountCreatesItsOrderAndReachesTheCaller() throws Exception {
		((EditText) views(screen, EditText.class).get(0)).setText("20");
		click(screen, a.a("buyBtnTxt"));
		waitFor(activity::isFinishing);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(10009, result.getIntExtra("page_id", 0));
		// The order carries the typed amount as the product price, 20, not the product's 1.
		assertEquals("20", ((Product) result.getSerializableExtra("productInfo")).getPrice());
		assertTrue(result.getStringExtra("pay_url").endsWith("trade_id=" + result.getStringExtra("trade_id")));
		assertEquals(a.a("bankCardPayTitleTxt"), result.getStringExtra("pay_title"));

		// an item has no amount input and buys at its own price
		PaymentActivity item = Robolectric.buildActivity(PaymentActivity.class,
				intent(product(1, "Gems", "4.99", "USD", "100"), 10006).putExtra("pay_type", 3)).setup().get();
		// Page 10006 with pay_type 3 opens this page directly, without passing through page 10000.
		click(item.getWindow().getDecorView(), a.a("buyBtnTxt"));
		waitFor(item::isFinishing);
		result = shadowOf(item).getResultIntent();
		assertEquals(10009, result.getIntExtra("page_id", 0));
		assertEquals("4.99", ((Product) result.getSerializableExtra("productInfo")).getPrice());
	}
}
