/*
 * Each test first launches Loser, then drives Myment's static pay, operator, analytics, exit and
 * URL calls, or MyToPurchaseActivity. Results are read back from log lines the stubs write:
 * SDKCore's pay request, TalkingData's calls, and the Lua bridge's "functionId value" line.
 * SDKCore's paid flag is static, so a test that sets it true sets it back to false at once.
 */
package com.ll.myment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.SDKCore;

import com.calvoto.gblwdfd.uc.Loser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MymentTest {

	private Loser loser;

	/**
	 * Launch registers the SDKCore environment; without it the pay stub answers every request with
	 * an error rather than paid or unpaid.
	 */
	@Before
	public void startGame() {
		loser = Robolectric.buildActivity(Loser.class).setup().get();
	}

	/** The last line logged under the tag. */
	private static String last(String tag) {
		// Throws IndexOutOfBoundsException if nothing was logged under the tag.
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
		return items.get(items.size() - 1).msg;
	}

	private static void setSim(Context context, int state, String operator) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(state);
		shadowOf(telephony).setSimOperator(operator);
	}

	@Test
	public void startPayUnpaidAnswersFailed() {
		// With paid false the stub answers "not paid". The Lua bridge then logs function id 7 with
		// "failed,5", which gives the line "7 failed,5".
		SDKCore.setPaid(false);
		Myment.startPay("5", 7);

		// The order id differs on each run, so it is matched by \d+ and the rest of the request
		// text is matched exactly.
		assertTrue(last("TalkingData"), last("TalkingData").matches("onChargeRequest \\d+ knives 6.0 CNY for 600.0 by QY_PAY"));
		assertTrue(last("SDKCore"), last("SDKCore").contains("pay_code=005"));
		assertTrue(last("SDKCore"), last("SDKCore").contains("product_name=knives"));
		assertEquals("7 failed,5", last("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void startPayPaidAnswersSuccessAndChargeSuccess() {
		SDKCore.setPaid(true);
		Myment.startPay("12", 3);
		// Puts the static flag back so later pay requests are again answered unpaid.
		SDKCore.setPaid(false);

		assertEquals("3 success,12", last("Cocos2dxLuaJavaBridge"));
		// The success line repeats the request text because TDGAVirtualCurrency finds the request
		// by order id. Without a logged request it would read "with no request".
		assertTrue(last("TalkingData"), last("TalkingData").matches("onChargeSuccess \\d+ lives 10.0 CNY for 1000.0 by QY_PAY"));
	}

	@Test
	public void operatorGroupsFromTheSim() {
		// Each pair is a SIM operator string and the group both classes must give it. 46001 and
		// 46006 give 1, 46003 and 46011 give 2, and any other value, including non-numeric or
		// empty ones, gives 0.
		String[][] groups = { { "46001", "1" }, { "46006", "1" }, { "46003", "2" }, { "46011", "2" },
				{ "46000", "0" }, { "46099", "0" }, { "abc", "0" }, { "", "0" } };
		for (String[] group : groups) {
			setSim(loser, TelephonyManager.SIM_STATE_READY, group[0]);
			int expected = Integer.parseInt(group[1]);
			assertEquals(group[0], expected, Myment.getOperatorByMnc(Myment.getOperator(loser)));
			assertEquals(group[0], expected,
					MyToPurchaseActivity.getOperatorByMnc(MyToPurchaseActivity.getOperator(loser)));
		}
		// With the SIM absent, both getSimState calls must be false and both operators empty. The
		// concatenation is empty only if each part is.
		setSim(loser, TelephonyManager.SIM_STATE_ABSENT, "46001");
		assertFalse(Myment.getSimState(loser) || MyToPurchaseActivity.getSimState(loser));
		assertEquals("", Myment.getOperator(loser) + MyToPurchaseActivity.getOperator(loser));
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(String name) throws ReflectiveOperationException {
		Field field = Myment.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(null);
	}

	@Test
	public void myToPurchaseStartsThePayActivity() throws ReflectiveOperationException {
		MyPurchase purchase = field("m_sPurchase");
		HashMap<String, HashMap<String, String>> items = field("payItemInfo");
		// Pay info is keyed by pay code, so "5" picks the knives item the other tests pay for.
		purchase.startPay(items.get("5"));
		assertTrue(last("TalkingData"), last("TalkingData").matches("onChargeRequest \\d+ knives 6.0 CNY for 600.0 by QY_PAY"));

		Intent intent = shadowOf(loser).getNextStartedActivity();
		assertEquals(MyToPurchaseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("300000000001", intent.getStringExtra("appid"));
		assertEquals("game", intent.getStringExtra("appname"));
		assertEquals("uc", intent.getStringExtra("channelid"));
		assertEquals("600", intent.getStringExtra("price"));
		assertEquals("5", intent.getStringExtra("paypointnum"));

		Robolectric.buildActivity(MyToPurchaseActivity.class, intent).create();
		List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("mydubug");
		// The activity logs one more mydubug line after this one, hence size() - 2.
		assertEquals("QY00024AC005", lines.get(lines.size() - 2).msg);
		// No SIM was set in this test, and this is the code payCodesByOperatorGroup expects with
		// the SIM absent.
		assertTrue(last("SDKCore"), last("SDKCore").contains("pay_code=30000897356904"));
		assertEquals("支付失败了", last("my_debug"));
	}

	/**
	 * Carries the smallest set of extras the pay activity is given here. The exit test expects its
	 * price "100" as the last mydubug line after create.
	 */
	private Intent payIntent() {
		return new Intent(loser, MyToPurchaseActivity.class).putExtra("paypointnum", "1").putExtra("price", "100");
	}

	@Test
	public void payCodesByOperatorGroup() {
		// Each row gives the SIM state, the operator, the pay code Myment.startPay("12") must
		// send, and the code MyToPurchaseActivity must send for pay point "1".
		Object[][] groups = { { TelephonyManager.SIM_STATE_READY, "46001", "012", "001" },
				{ TelephonyManager.SIM_STATE_READY, "46005", "TOOL12", "5245217" },
				{ TelephonyManager.SIM_STATE_ABSENT, "46005", "012", "30000897356904" } };
		for (Object[] group : groups) {
			setSim(loser, (Integer) group[0], (String) group[1]);
			setSim(loser.getApplicationContext(), (Integer) group[0], (String) group[1]);
			Myment.startPay("12", 1);
			assertTrue(last("SDKCore"), last("SDKCore").contains("pay_code=" + group[2]));
			Robolectric.buildActivity(MyToPurchaseActivity.class, payIntent()).create();
			assertTrue(last("SDKCore"), last("SDKCore").contains("pay_code=" + group[3]));
		}
	}

	@Test
	public void exitBroadcastIsLoggedOnceRegistered() {
		MyToPurchaseActivity activity = Robolectric.buildActivity(MyToPurchaseActivity.class, payIntent())
				.create().get();
		activity.sendBroadcast(new Intent("EXIT"));
		// Broadcasts are delivered through the main looper, so idling runs any delivery before the
		// check. Unregistered, the log still ends with "100".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("100", last("mydubug"));

		activity.registerBoradcastReceiver();
		activity.sendBroadcast(new Intent("EXIT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("finish", last("mydubug"));
	}

	@Test
	public void gameAnalyticsReachTalkingData() {
		// Launch already logged init, setAccount and onResume, so the new lines are compared from
		// this index on.
		int before = ShadowLog.getLogsForTag("TalkingData").size();
		Myment.onMissionBegin("1-1");
		Myment.onMissionCompleted("1-1");
		Myment.onMissionFailed("1-2", "timeout");
		Myment.onTdonEvent("share");
		Myment.onTonPurchase("knife", 2, 30);

		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("TalkingData");
		String[] expected = { "mission begin 1-1", "mission completed 1-1", "mission failed 1-2 timeout",
				"onEvent share null", "onPurchase knife x2 at 30.0" };
		// The exact count makes any extra TalkingData call fail.
		assertEquals(before + expected.length, items.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], items.get(before + i).msg);
		}
	}

	@Test
	public void exitThroughThePlatformAnswersOk() {
		Myment.GameExit_UC(9);
		shadowOf(Looper.getMainLooper()).idle();
		// The UCGameSdk stub answers exit with status 10, and Lua function 9 receives "ok".
		assertEquals("9 ok", last("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void openUrlStartsAViewIntent() {
		Myment.openUrl("http://localhost/news");
		// Robolectric records the started intent instead of opening a browser.
		Intent intent = shadowOf(loser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost/news"), intent.getData());
	}

	@Test
	public void purchaseListenerAnswersLua() {
		// The listener reports to Lua as "functionId success,product" or "functionId
		// failed,product".
		Myment.getPurchaseListener().onBuyProductOK("coins", 4);
		assertEquals("4 success,coins", last("Cocos2dxLuaJavaBridge"));
		Myment.getPurchaseListener().onBuyProductFailed("coins", 4);
		assertEquals("4 failed,coins", last("Cocos2dxLuaJavaBridge"));
	}
}
