// Billing stand-in for the UC pay SDK: no payment is made. Each pay request is logged as one line; it
// answers unpaid unless a test's own call to setPaid(true) says otherwise, and answers an error while
// no environment was registered.
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {
	private static Application environment;
	private static boolean paid;

	public static void registerEnvironment(Application application) {
		environment = application;
		Log.i("SDKCore", "registerEnvironment " + application.getPackageName());
	}

	/** For tests only: whether the next pay requests are answered as paid. */
	public static void setPaid(boolean paid) {
		SDKCore.paid = paid;
	}

	public static void pay(Activity activity, Intent data, SDKCallbackListener listener) {
		Log.i("SDKCore", "pay " + data.getExtras());
		if (environment == null) {
			listener.onErrorResponse(new SDKError("environment not registered"));
		} else if (paid) {
			listener.onSuccessful(101, new Response(101));
		} else {
			listener.onErrorResponse(new SDKError("not paid"));
		}
	}
}
