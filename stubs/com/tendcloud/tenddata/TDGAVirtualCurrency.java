// Part of the TalkingData replacement (see TalkingDataGA): a charge success is matched to its request
// by order id.
package com.tendcloud.tenddata;

import java.util.HashMap;

public class TDGAVirtualCurrency {
	private static final HashMap<String, String> requests = new HashMap<String, String>();

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		String request = iapId + " " + currencyAmount + " " + currencyType + " for "
				+ virtualCurrencyAmount + " by " + paymentType;
		requests.put(orderId, request);
		TalkingDataGA.record("onChargeRequest " + orderId + " " + request);
	}

	public static void onChargeSuccess(String orderId) {
		String request = requests.remove(orderId);
		TalkingDataGA.record("onChargeSuccess " + orderId + " "
				+ (request == null ? "with no request" : request));
	}
}
