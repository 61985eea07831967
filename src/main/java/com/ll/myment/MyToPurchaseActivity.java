/*
 * Receives the order Intent, formats the pay point, and builds a payment request for the payment
 * SDK. Its callback only logs the outcome. The pay code in the request is chosen from the SIM
 * operator code, going through getOperator, getOperatorByMnc and getPaycode in turn. A receiver
 * for the EXIT action is also defined; it is attached only by registerBoradcastReceiver.
 */
package com.ll.myment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class MyToPurchaseActivity extends Activity {

	/**
	 * Logs when an EXIT broadcast arrives. It gets nothing until registerBoradcastReceiver has
	 * run.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("EXIT")) {
				Log.i("mydubug", "finish");
			}
		}
	};
	
	private String mOrderId = "";
	private String paypointnum = "";
	private String re_num = "";
	private int callback = 0;
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("EXIT");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取支付点
		Intent intent = getIntent();
		paypointnum = intent.getStringExtra("paypointnum");
		// re_num keeps the raw pay point from before formatting.
		re_num = paypointnum;
		// Pads the pay point to two digits after a fixed prefix, so "7" ends in "07". A missing or
		// non-numeric value throws NumberFormatException.
		paypointnum = String.format("QY00024AC0%02d", Integer.parseInt(paypointnum));
		Log.i("mydubug", paypointnum);
		
		//获取订单号
		mOrderId = intent.getStringExtra("mOrderId");
		//获取接口
		callback = intent.getIntExtra("callbackFun",0);
		String price = intent.getStringExtra("price");
		Log.i("mydubug",price );
		
		Intent data = new Intent();

		data.putExtra("app_name", "Diamond");
		data.putExtra("order_amount", "0.1");
		data.putExtra("product_name", "product_name_1");
		data.putExtra("attach_info", "info");
		String simPayCode = getPaycode(getApplicationContext());
		// On an empty code a toast is shown and pay_code is left out, but the pay call below still
		// goes ahead.
		if (TextUtils.isEmpty(simPayCode)) {
			Toast.makeText(getApplicationContext(),
					"无法识别SIM卡!不支持使用短信支付!", Toast.LENGTH_SHORT).show();
		} else {
			data.putExtra("pay_code", simPayCode);
		}
		
		try {
			
			SDKCore.pay(MyToPurchaseActivity.this, data,
					new SDKCallbackListener() {

						@Override
						public void onSuccessful(int text, Response response) {
							// Only responses of type 101 get their message set to "00"; other
							// types are ignored.
							if (response.getType() == 101) {
								response.setMessage("00");
								Log.i("my_debug","支付成功了");
							}
						}

						@Override
						public void onErrorResponse(SDKError error) {
							Log.i("my_debug","支付失败了");
						}
					});
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Maps the group from getOperatorByMnc to a fixed pay code. Because an empty or unlisted
	 * operator falls to group 0, this returns a non-empty code in every case.
	 */
	private static String getPaycode(Context ctx) {
		int operator = getOperatorByMnc(getOperator(ctx));
		String paycode = "";
		switch (operator) {
		case 0:
			paycode = "30000897356904";
			break;
		case 1:
			paycode = "001";
			break;
		case 2:
			paycode = "5245217";
			break;
		default:
			break;
		}
		return paycode;
	}

	public static boolean getSimState(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // True only when the SIM is in the READY state.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getOperator(Context ctx) {
        String operator = "";
        // Without a ready SIM the operator stays empty; otherwise it holds the digits from
        // getSimOperator.
        if(getSimState(ctx)){
        	TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(
                    Context.TELEPHONY_SERVICE);
            String sim_operator = telephonyManager.getSimOperator();
            if (sim_operator != null) {
                operator = sim_operator;
            }
        }
        
        return operator;
    }

    /**
     * Sorts the numeric operator code into group 0, 1 or 2, e.g. "46001" gives 1 and "46011" gives
     * 2. An empty string, unparseable text (stack trace printed, value 0) or any unlisted code all
     * give 0.
     */
    public static int getOperatorByMnc(String operator) {
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        int iOperator = 0;
		try {
			iOperator = Integer.parseInt(operator);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
        int iOperatorType = 0;
        switch (iOperator) {
            case 46000:
            case 46002:
            case 46007:
            case 46020:
                iOperatorType = 0;
                break;

            case 46001:
            case 46006:
                iOperatorType = 1;
                break;

            case 46003:
            case 46005:
            case 46011:
                iOperatorType = 2;
                break;

            default:
                break;
        }

        return iOperatorType;
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
