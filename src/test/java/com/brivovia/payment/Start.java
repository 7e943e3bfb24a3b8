package com.brivovia.payment;

import com.brivovia.payment.ui.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts the stand-in server, opens PaymentActivity with the product given as
 * system properties (type, name, price, currency, rate, page) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		PayTestSupport.startServer();
		PaymentActivity activity = PayTestSupport.launch(PayTestSupport.product(Integer.getInteger("type", 1),
				System.getProperty("name", "Gems"), System.getProperty("price", "4.99"),
				System.getProperty("currency", "USD"), System.getProperty("rate", "100")), Integer.getInteger("page", 10000));
		PayTestSupport.waitFor(() -> activity.isFinishing() || PayTestSupport.screen(activity).length() > 0
				|| PayTestSupport.dialog() != null);
		System.out.println("==== screen ====\n" + PayTestSupport.screen(activity));
		String dialog = PayTestSupport.dialog();
		if (dialog != null) {
			System.out.println("==== dialog ====\n" + dialog);
		}
	}
}
