// Platform and sign-in stand-in for the UC game SDK: init answers the listener set under 1 with
// success, and exit answers its listener with 10, the player's confirmed exit.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.HashMap;

public class UCGameSdk {
	private static final UCGameSdk SDK = new UCGameSdk();
	private final HashMap<Integer, Object> callbacks = new HashMap<Integer, Object>();

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public void setCallback(int type, Object listener) {
		callbacks.put(type, listener);
	}

	public void init(Activity activity, Bundle data) {
		Log.i("UCGameSdk", "init");
		((SDKCallbackListener) callbacks.get(1)).onSuccessful(0, new Response(0));
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		Log.i("UCGameSdk", "exit");
		listener.callback(10, "exit");
	}
}
