/*
 * Callback contract for purchase results, carrying the item code and a Lua callback handle.
 */
package com.ll.myment;

public abstract class MymentListener {
	public abstract void onBuyProductOK(String itemCode , int callback);
	public abstract void onBuyProductFailed(String itemCode , int callback);
}
