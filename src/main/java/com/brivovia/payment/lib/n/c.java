package com.brivovia.payment.lib.n;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * RSA signature check.
 */
public class c {

	/**
	 * Whether sign (base64) is a SHA256withRSA signature of source by the base64 X.509 publicKey.
	 * False on any failure.
	 */
	public static boolean a(String source, String sign, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(key);
			verifier.update(source.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.getDecoder().decode(sign));
		} catch (Exception ex) {
			return false;
		}
	}
}
