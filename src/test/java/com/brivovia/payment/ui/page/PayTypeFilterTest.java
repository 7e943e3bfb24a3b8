package com.brivovia.payment.ui.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayTypeFilterTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Loads SMS (amounts 1, 4.99, 20; range 1-10), Google (any amount; 0.99-100) and bank card
	 * (any amount; 0.99-500), in that order, and filters them for the product.
	 */
	private String filter(int type, String price, boolean googleAvailable) {
		AuthResponse auth = new AuthResponse();
		AuthResponse.ResponseBody body = new AuthResponse.ResponseBody();
		body.setPay_type_info(new ArrayList<PayType>(Arrays.asList(payType(1, "1", "10", "1", "4.99", "20"),
				payType(2, "0.99", "100", "0"), payType(3, "0.99", "500", "0"))));
		auth.setRsp_data(body);
		f.e_2 = auth;
		List<PayType> list = PayTypeFilter.filterPayType(ctx, PayTestSupport.product(type, "Gems", price, "USD", "100"),
				googleAvailable);
		StringBuilder ids = new StringBuilder();
		for (PayType payType : list) {
			ids.append(payType.getId()).append(payType.isHot() ? "*" : "").append(' ');
		}
		return ids.toString().trim();
	}

	private static PayType payType(int id, String min, String max, String... amounts) {
		PayType payType = new PayType();
		payType.setId(id);
		payType.setMin_value(min);
		payType.setMax_value(max);
		payType.setAmt_list(new ArrayList<String>(Arrays.asList(amounts)));
		return payType;
	}

	@Test
	public void rulesForTheRowsOfPage10000() {
		// an item priced on the SMS list: every type, the first one hot
		assertEquals("1* 2 3", filter(1, "4.99", true));
		// a price off the SMS list drops SMS, and with it the hot mark
		assertEquals("2 3", filter(1, "5", true));
		// on the SMS list but above its range
		assertEquals("2 3", filter(1, "20.0", true));
		// above Google's range too
		assertEquals("3", filter(1, "150", true));
		// coins skip the amount and range checks but can't be bought with Google
		assertEquals("1* 3", filter(2, "1000", true));
		// Google unavailable
		assertEquals("1* 3", filter(1, "4.99", false));
		// no SIM: no SMS
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("2 3", filter(1, "4.99", true));
	}
}
