package com.brivovia.payment.lib.s;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class x {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void a(Runnable work) {
		pool.execute(work);
	}
}
