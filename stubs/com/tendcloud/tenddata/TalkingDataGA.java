// Small working replacement for TalkingData's game analytics, which no registry here serves: each call
// is kept as one log line under the tag TalkingData, with its values.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

	static void record(String line) {
		Log.i("TalkingData", line);
	}

	public static void init(Context context, String appId, String channelId) {
		record("init " + appId + " channel=" + channelId);
	}

	/** An id made once for the device and kept in the app's preferences. */
	public static String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("TalkingData", Context.MODE_PRIVATE);
		String id = preferences.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("deviceId", id).apply();
		}
		return id;
	}

	public static void onResume(Activity activity) {
		record("onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		record("onPause " + activity.getLocalClassName());
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		record("onEvent " + eventId + " " + eventData);
	}
}
