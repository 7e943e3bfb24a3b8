/*
 * Checks AuthResponse against signed server answers. The first test clears f.e_2, calls g.a with
 * the local server from PayTestSupport running, expects a TRUE callback, and then reads pay types,
 * prices and a key from f.e_2. The second test builds its own answers: signed fills a status,
 * secure_mode and rsp_data map, signs c.a of that map with SHA256withRSA using the server's
 * private key file, and adds the Base64 signature as sign. A valid answer must end up in f.e_2,
 * and each bad answer must throw SDKError with its code while leaving f.e_2 unchanged.
 */
package com.brivovia.payment.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.t.c;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.a.g;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthResponseTest {

	private static final String BODY = "{\"pay_type_info\":[{\"id\":3,\"currency_id\":\"USD\",\"type_list\":[\"301\"],"
			+ "\"amt_list\":[\"0\"]}],\"product_info\":\"\"}";

	@Test
	public void theStandInsSignedAnswerLoadsPayTypesPricesAndGoogleKey() throws Exception {
		PayTestSupport.startServer();
		// Cleared so the reads from f.e_2 below only pass if this g.a call set it.
		f.e_2 = null;
		// With capacity 1 the callback's args[0] is queued; poll waits up to 20 s and returns null
		// on timeout, which fails the assertEquals.
		final BlockingQueue<Object> done = new ArrayBlockingQueue<Object>(1);
		g.a(new ABSCallBack() {
			@Override
			public void call(Object... args) {
				done.add(args[0]);
			}
		});
		assertEquals(Boolean.TRUE, done.poll(20, TimeUnit.SECONDS));
		AuthResponse.ResponseBody body = f.e_2.getRsp_data();
		List<PayType> types = body.getPay_type_info();
		assertEquals(4, types.size());
		assertEquals(Integer.valueOf(1), types.get(1).getId());
		assertEquals("[0.99, 1.99, 4.99, 9.99]", types.get(1).getAmt_list().toString());
		assertEquals("0.99", types.get(0).getMin_value());
		assertEquals("500", types.get(0).getMax_value());
		assertEquals("gem100", body.getPrice_info().get(0).getPrd_id());
		assertEquals(ProductType.COINS, body.getPrice_info().get(0).getType());
		assertEquals(Double.valueOf(100), body.getPrice_info().get(0).getRate());
		assertTrue(body.getGp_pub_key().length() > 100);
	}

	@Test
	public void refusedOrForgedAnswersThrowTheirCodeAndKeepTheLoadedAnswer() throws Exception {
		// Parsing a valid answer is expected to store it in f.e_2, and the failing parses below
		// must not replace it.
		AuthResponse loaded = AuthResponse.parse(signed("RSA", BODY).toString());
		assertSame(loaded, f.e_2);
		// Each case breaks one thing: 1003 is a fail status carrying that error_code, -260 is
		// signed with secure_mode MD5, -259 swaps in rsp_data with 301 changed to 101 after
		// signing, -261 signs an empty rsp_data, and -262 signs a pay_type_info that is a string
		// rather than a list.
		assertCode(1003, "{\"status\":\"fail\",\"error_code\":\"1003\",\"error_msg\":\"unknown app\"}");
		assertCode(-260, signed("MD5", BODY).toString());
		assertCode(-259, signed("RSA", BODY).put("rsp_data", BODY.replace("301", "101")).toString());
		assertCode(-261, signed("RSA", "").toString());
		assertCode(-262, signed("RSA", "{\"pay_type_info\":\"\",\"product_info\":\"\"}").toString());
		assertSame(loaded, f.e_2);
	}

	private static void assertCode(int code, String answer) throws Exception {
		try {
			AuthResponse.parse(answer);
			// fail throws AssertionError, which the catch for SDKError does not take, so an
			// accepted answer fails the test.
			fail("accepted " + answer);
		} catch (SDKError ex) {
			assertEquals(code, ex.getCode());
		}
	}

	/**
	 * An answer signed with the stand-in server's private key.
	 */
	private static JSONObject signed(String secureMode, String rspData) throws Exception {
		Map<String, String> source = new HashMap<String, String>();
		source.put("status", "ok");
		source.put("secure_mode", secureMode);
		source.put("rsp_data", rspData);
		// The file holds a Base64 PKCS#8 key; trim drops surrounding whitespace such as a final
		// newline before decoding.
		byte[] key = Base64.getDecoder().decode(new String(Files.readAllBytes(Paths.get("stubs/server/private-key.txt"))).trim());
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
		// The signature covers c.a of the map as UTF-8 bytes; sign is added only afterwards, so it
		// is not part of what was signed.
		signature.update(c.a(source).getBytes("UTF-8"));
		return new JSONObject(source).put("sign", Base64.getEncoder().encodeToString(signature.sign()));
	}
}
