// Stand-in for the UC platform SDK's callback (platform stand-in, see UCGameSdk).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
