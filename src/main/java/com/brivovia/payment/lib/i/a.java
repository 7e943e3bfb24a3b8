package com.brivovia.payment.lib.i;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's strings table, read once from the classpath.
 */
public class a {

	private static Properties strings;

	/**
	 * The text for key, or the key itself when the table has no such entry.
	 */
	public static synchronized String a(String key) {
		if (strings == null) {
			strings = new Properties();
			try (InputStream in = a.class.getResourceAsStream("/com/brivovia/payment/res/strings.properties")) {
				strings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception ex) {
				com.brivovia.payment.lib.j.e.b("Strings", "Unable to read the strings table: " + ex);
			}
		}
		return strings.getProperty(key, key);
	}

	/**
	 * Whether the table holds key.
	 */
	public static boolean b(String key) {
		a(key);
		return strings.containsKey(key);
	}
}
