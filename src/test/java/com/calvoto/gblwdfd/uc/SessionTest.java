package com.calvoto.gblwdfd.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Alone in its class, as surefire gives each class a JVM: Umeng keeps the first application it meets. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Test
	public void resumeAndPauseReachBothAnalytics() throws InterruptedException {
		SharedPreferences umeng = RuntimeEnvironment.getApplication()
				.getSharedPreferences("umeng_general_config", 0);
		ActivityController<Loser> controller = Robolectric.buildActivity(Loser.class).setup();
		assertNotEquals(0L, awaitUmeng(umeng, "a_start_time"));
		controller.pause();
		assertNotEquals(0L, awaitUmeng(umeng, "a_end_time"));

		int last = ShadowLog.getLogsForTag("TalkingData").size() - 1;
		assertEquals("onResume Loser", ShadowLog.getLogsForTag("TalkingData").get(last - 1).msg);
		assertEquals("onPause Loser", ShadowLog.getLogsForTag("TalkingData").get(last).msg);
	}

	/** Umeng records a session's start and end on a thread of its own. */
	private static long awaitUmeng(SharedPreferences umeng, String key) throws InterruptedException {
		for (int i = 0; i < 100 && umeng.getLong(key, 0) == 0; i++) {
			Thread.sleep(50);
		}
		return umeng.getLong(key, 0);
	}
}
