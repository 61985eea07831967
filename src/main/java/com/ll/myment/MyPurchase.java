/*
 * Abstract base for a purchase flow. It stores the context and listener given at construction and
 * leaves startPay to subclasses; payInfo is not read here.
 */
package com.ll.myment;

import android.content.Context;

import java.util.HashMap;

public abstract class MyPurchase {
	
	protected int callbackFun;
	protected Context m_context;
	protected MymentListener m_listener;
	protected String itemCode;

	public MyPurchase(Context context, HashMap<String, String> payInfo,
			MymentListener listener) {
		m_context = context;
		m_listener = listener;
	}

	abstract public void startPay(HashMap<String, String> payItemInfo);
}
