/*
 * Writes debug messages under one shared log tag.
 */
package com.bm.zhm.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

	private static final String TAG = "zhm";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
