/*
 * Hosts the native game as a Cocos2d-x activity. It keeps the screen on, starts the billing layer
 * in onCreate, and passes resume and pause events to two analytics libraries.
 */
package com.calvoto.gblwdfd.uc;

import android.os.Bundle;
import android.view.WindowManager;

import com.ll.myment.Myment;
import com.ll.myment.MymentNativeListener;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Loser extends Cocos2dxActivity {

	static {
		// Loads the native game library when the class is first used, before onCreate can run.
		System.loadLibrary("game");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// 当前activity常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Myment.init(this, new MymentNativeListener());//初始化计费
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		TalkingDataGA.onResume(this);
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		TalkingDataGA.onPause(this);
		MobclickAgent.onPause(this);

	}
}
