/*
 * Debug logging helper that writes msg at debug level under the tag F.
 */
package com.vallavex.hangjia.thirdpartylogin;

import android.util.Log;

/**
 * 调试输出
 */
public class F {
	public static void out(String msg) {
		Log.d(F.class.getSimpleName(), msg);
	}
}
