/*
 * Starts the Loser activity under Robolectric and checks the log lines its launch leaves with the
 * stubbed SDKs. Those lines show that launch registers the UC pay environment, keeps the screen
 * on, loads pay info, installs the native purchase listener and sends TalkingData its init,
 * account and resume calls.
 */
package com.calvoto.gblwdfd.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.ll.myment.Myment;
import com.ll.myment.MymentNativeListener;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoserTest {

	/**
	 * Gathers the messages ShadowLog captured for the tag, in the order they were logged. The list
	 * is empty if nothing logged under that tag.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startsAndSetsUpBilling() {
		Loser loser = Robolectric.buildActivity(Loser.class).setup().get();

		assertTrue(loser.getApplication() instanceof CmgameApplication);
		assertTrue(log("SDKCore").contains("registerEnvironment com.calvoto.gblwdfd.uc"));
		assertTrue((loser.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(log("mydubug").contains("payInfoInit: 5 fields, pay codes [1, 12, 5]"));
		assertTrue(Myment.getPurchaseListener() instanceof MymentNativeListener);
		// The whole TalkingData log is compared, so any extra or reordered call during launch
		// fails. getDeviceId gives back the id already kept in the TalkingData preferences, so it
		// equals the one launch logged.
		assertEquals(List.of("init YOUR_TALKINGDATA_APP_ID channel=uc",
				"setAccount " + TalkingDataGA.getDeviceId(loser), "onResume Loser"), log("TalkingData"));
		assertTrue(log("AppActivity").contains("支付初始化成功，可以调用支付接口了"));
	}
}
