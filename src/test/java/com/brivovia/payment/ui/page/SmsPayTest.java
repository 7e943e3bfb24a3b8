/*
 * Tests SMS payment through Robolectric's SmsManager shadow. After a confirm dialog, the page
 * sends the server's command to the server's port, and fire delivers the send result as an ordered
 * broadcast of the saved sent intent. A success ends on page 10003 and is recorded in sms_order. A
 * failed send is resent up to three times, each within nine seconds; after the last failure, page
 * 10005 gives the caller the port and the command. Destroying the activity while a resend waits
 * means no SMS goes out, and each test clears the shadow's last message so that only new sends
 * show.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.click;
import static com.brivovia.payment.PayTestSupport.clickDialog;
import static com.brivovia.payment.PayTestSupport.dialog;
import static com.brivovia.payment.PayTestSupport.intent;
import static com.brivovia.payment.PayTestSupport.launch;
import static com.brivovia.payment.PayTestSupport.product;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;
import com.brivovia.payment.ui.PaymentActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/**
	 * The radio answers the sent PendingIntent with code.
	 */
	private void fire(PendingIntent sent, int code) {
		// The saved intent is broadcast ordered with code as its initial result code, which the
		// page's receiver reads back as the outcome of the send.
		ctx.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, code, null, null);
	}

	@Before
	public void server() throws Exception {
		PayTestSupport.startServer();
		f.e_2 = null;
		sms().clearLastSentTextMessageParams();
	}

	@Test
	public void anSmsItemPaymentSendsTheServersCommandAndReachesPage10003() throws Exception {
		PaymentActivity activity = PayTestSupport.openPage10000(product(1, "Gems", "4.99", "USD", "100"));
		click(activity.getWindow().getDecorView(), a.a("menuPhoneNoTxt"));
		// The SMS row asks for confirmation through this dialog before any order is created.
		assertTrue(dialog().contains(a.a("smsOrderCreateDialogTips")));
		clickDialog(a.a("dialogContinuePayBtnTxt"));
		waitFor(() -> sms().getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
		assertEquals("10658800", sent.getDestinationAddress());

		// a send result without the page's token changes nothing
		ctx.sendOrderedBroadcast(new Intent(PayMainPage.PayMainPageSMSSendAction), null, null, null, Activity.RESULT_OK, null, null);
		// Idling hands the broadcast to the registered receivers before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		fire(sent.getSentIntent(), Activity.RESULT_OK);
		waitFor(activity::isFinishing);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(10003, result.getIntExtra("page_id", 0));
		String tradeId = result.getStringExtra("trade_id");
		// The text sent is the server's command, which embeds the trade id reported in the result.
		assertTrue(sent.getText().contains(tradeId));
		assertEquals(1, PayTestSupport.records("sms_order", tradeId));
		sms().clearLastSentTextMessageParams();

		// The controller is kept so that endsWhileAResendWaits can pause, stop and destroy this
		// second activity.
		ActivityController<PaymentActivity> pay = Robolectric.buildActivity(PaymentActivity.class,
				intent(product(1, "Gems", "4.99", "USD", "100"), 10000)).setup();
		click(pay.get().getWindow().getDecorView(), a.a("menuPhoneNoTxt"));
		clickDialog(a.a("dialogContinuePayBtnTxt"));
		endsWhileAResendWaits(pay);
	}

	/**
	 * The first send fails, and the pay Activity ends while the resend waits: no SMS goes out.
	 */
	private void endsWhileAResendWaits(ActivityController<PaymentActivity> pay) throws Exception {
		waitFor(() -> sms().getLastSentTextMessageParams() != null);
		PendingIntent sent = sms().getLastSentTextMessageParams().getSentIntent();
		// The shadow is cleared before the failure, so a resend, if one went out, would show as a
		// new message.
		sms().clearLastSentTextMessageParams();
		fire(sent, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shadowOf(Looper.getMainLooper()).idle();
		// Destroying first and then running nine seconds of delayed work would let a
		// still-scheduled resend go out, so a null message shows that it was dropped.
		pay.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertNull(sms().getLastSentTextMessageParams());
	}

	@Test
	public void failedSendsAreResentThreeTimesThenPage10005() throws Exception {
		// Launching and finishing loads the pay types into f.e_2, so their order can be changed
		// before page 10002 reads it.
		launch(product(1, "Gems", "4.99", "USD", "100"), 10000).finish();
		waitFor(() -> f.e_2 != null);
		// SMS first, so that page 10002 preselects it
		List<PayType> types = f.e_2.getRsp_data().getPay_type_info();
		types.add(0, types.remove(1));
		PaymentActivity activity = launch(product(1, "Gems", "4.99", "USD", "100"), 10002);
		waitFor(() -> dialog() != null);
		clickDialog(a.a("quickConfirmDialogBtn"));
		// Four failures in all: the first send plus three resends. Each is answered with a generic
		// failure, and nine seconds pass so the next resend can go out.
		for (int send = 1; send <= 4; send++) {
			waitFor(() -> sms().getLastSentTextMessageParams() != null);
			PendingIntent sent = sms().getLastSentTextMessageParams().getSentIntent();
			sms().clearLastSentTextMessageParams();
			fire(sent, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		}
		// After the fourth failure nothing more is sent, and the result carries SMS_PORT and an
		// SMS_CMD containing the trade id.
		assertNull(sms().getLastSentTextMessageParams());
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(10005, result.getIntExtra("page_id", 0));
		assertEquals("10658800", result.getStringExtra("SMS_PORT"));
		assertTrue(result.getStringExtra("SMS_CMD").contains(result.getStringExtra("trade_id")));

		// A second quick pay run checks that destroying the activity also drops a waiting resend
		// started from page 10002.
		ActivityController<PaymentActivity> pay = Robolectric.buildActivity(PaymentActivity.class,
				intent(product(1, "Gems", "4.99", "USD", "100"), 10002)).setup();
		clickDialog(a.a("quickConfirmDialogBtn"));
		endsWhileAResendWaits(pay);
	}
}
