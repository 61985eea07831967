/*
 * Reports purchase results to a Lua function as "success,<itemCode>" or "failed,<itemCode>", the
 * same text format startPay sends directly.
 */
package com.ll.myment;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MymentNativeListener extends MymentListener {
	
	public static final int PAY_RESULT_FAILED = 0;
	public static final int PAY_RESULT_SUCCESS = 1;
	
	public static native void PayCbNative( int callback);
	@Override
	public void onBuyProductOK(String itemCode , int callback) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "success,"+itemCode);
	}

	@Override
	public void onBuyProductFailed(String itemCode , int callback) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "failed,"+itemCode);
	}
	
}
