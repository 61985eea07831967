// Part of the TalkingData replacement (see TalkingDataGA).
package com.tendcloud.tenddata;

/**
 * Only logs each call; the real TalkingData class reports mission events to its service.
 */
public class TDGAMission {

	public static void onBegin(String missionId) {
		TalkingDataGA.record("mission begin " + missionId);
	}

	public static void onCompleted(String missionId) {
		TalkingDataGA.record("mission completed " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		TalkingDataGA.record("mission failed " + missionId + " " + cause);
	}
}
