// Stand-in for the UC pay SDK's answer listener (billing stand-in, see SDKCore).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int type, Response response);

	void onErrorResponse(SDKError error);
}
