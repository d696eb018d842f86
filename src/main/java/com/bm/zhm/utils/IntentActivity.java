/*
 * Starts an activity from any context with optional extras. It finishes the caller afterwards only
 * when asked and only if the context is an Activity; other contexts are left as they are.
 */
package com.bm.zhm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转，与BaseActivity.InputActivity相同
 */
public class IntentActivity {

	public static void InputActivity(Context context, Class<?> B, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(context, B);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		if (isFinish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
