/*
 * Starts a purchase. The game details come from payInfo at construction and the item details come
 * with each call. Each call builds an order id, records a charge request with analytics, and
 * passes everything in an Intent to MyToPurchaseActivity. startPay only delegates to startRealPay.
 */
package com.ll.myment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;

public class MyToPurchase extends MyPurchase{

	private static final String systemid = "300024";
	private static final String merchantid = "YOUR_MERCHANT_ID";
	private static final String merchantpasswd = "YOUR_MERCHANT_PASSWORD";//密码固定
	private String appid; //游戏
	private String appname; //游戏名
	private String channelid;//渠道
	private String appversion; //游戏版本
	private String gametype; //游戏型
	private String mOrderId = "";//订单
	
	//constructor
	public MyToPurchase(Context context, HashMap<String, String> payInfo,MymentListener listener) {
		super(context, payInfo, listener);
		appid = payInfo.get("appid");
		appname = payInfo.get("appname");
		channelid = payInfo.get("channelid");
		appversion = payInfo.get("appversion");
		gametype = payInfo.get("gametype");
		
	}
 
	@Override
	public void startPay(HashMap<String, String> payItemInfo) {

		startRealPay(payItemInfo);
	}

	public void startRealPay(HashMap<String, String> payItemInfo){
		// 生成订单
		int randomNumber = (int) (Math.random() * Integer.MAX_VALUE);
		// The order id is the millisecond clock followed by a random non-negative int, e.g. 123
		// and 45 give "12345". The field is overwritten on each call.
		mOrderId = String.valueOf(System.currentTimeMillis()) + randomNumber;
		
		String price = payItemInfo.get("price");
		
		// price is parsed as an int and sent twice: once divided by 100 with integer division and
		// once whole, so "250" gives 2 and 250. A missing or non-numeric price throws
		// NumberFormatException before any Intent is built.
		TDGAVirtualCurrency.onChargeRequest(mOrderId, payItemInfo.get("name"),
				Integer.parseInt(price) / 100, "CNY", Integer.parseInt(price),
				"QY_PAY");
		
		Intent intent = new Intent();
		//游戏信息
		intent.putExtra("appid", appid);
		intent.putExtra("appname", appname);
		intent.putExtra("merchantid", merchantid);
		intent.putExtra("merchantpasswd", merchantpasswd);
		intent.putExtra("systemid", systemid);
		intent.putExtra("channelid", channelid);
		intent.putExtra("appversion", appversion);
		intent.putExtra("gametype", gametype);
		
		//计费支付的信息
		intent.putExtra("price",payItemInfo.get("price"));
		intent.putExtra("orderDesc",payItemInfo.get("orderDesc"));
	    // The item's paycode travels under the key paypointnum, which the activity reads and
	    // reformats.
	    intent.putExtra("paypointnum",payItemInfo.get("paycode"));
	    //订单
	    intent.putExtra("mOrderId", mOrderId);
	    //java 的接口
	    intent.putExtra("callbackFun", callbackFun);
	    
	    intent.setClass(m_context, MyToPurchaseActivity.class);
	    m_context.startActivity(intent);
        Log.i("dubug", "startRealPay");
	}
}
