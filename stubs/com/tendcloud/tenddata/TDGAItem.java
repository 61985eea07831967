// Part of the TalkingData replacement (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAItem {

	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		TalkingDataGA.record("onPurchase " + item + " x" + itemNumber + " at " + priceInVirtualCurrency);
	}
}
