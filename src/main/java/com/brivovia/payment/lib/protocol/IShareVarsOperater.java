package com.brivovia.payment.lib.protocol;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Values the SDK shares: the server settings, read once from the classpath, and the Google key.
 */
public class IShareVarsOperater {

	private static Properties settings;

	private static String googlePublicKey;

	private static synchronized String get(String key) {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = IShareVarsOperater.class.getResourceAsStream("/com/brivovia/payment/res/settings.properties")) {
				settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception ex) {
				com.brivovia.payment.lib.j.e.b("Settings", "Unable to read the settings: " + ex);
			}
		}
		return settings.getProperty(key);
	}

	/**
	 * The base64 X.509 key that checks the auth server's signature.
	 */
	public static String getPUBLIC_KEY() {
		return get("public_key");
	}

	/**
	 * The payment server's base address, such as "http://127.0.0.1:18765".
	 */
	public static String getSERVER_URL() {
		return get("server_url");
	}

	/**
	 * Keeps the Google Play key sent by the auth server.
	 */
	public static void setGooglePublicKey(String key) {
		googlePublicKey = key;
	}
}
