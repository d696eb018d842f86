// Stand-in for Tencent MTA (com.tencent.stat.StatService): page statistics, nothing is reported.
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
