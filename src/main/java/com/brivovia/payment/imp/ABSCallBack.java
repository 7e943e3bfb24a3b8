package com.brivovia.payment.imp;

/**
 * Callback that the pages and dialogs implement inline. The arguments depend on the caller.
 */
public abstract class ABSCallBack {

	public abstract void call(Object... args);
}
