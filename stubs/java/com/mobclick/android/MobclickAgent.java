package com.mobclick.android;

/**
 * 替身：代替第三方统计SDK（没有可用的包），只提供应用调用的方法，什么也不上报。
 */
public class MobclickAgent {
	public static void onResume(android.content.Context context) {
	}

	public static void onPause(android.content.Context context) {
	}

	public static void onEvent(android.content.Context context, String event) {
	}
}
