// Stand-in for the Cocos2d-x Lua bridge: the Lua side is not here, so each call is logged as one line
// with the function id and the value that the script would get.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
	}
}
