// Stand-in for JPush (cn.jpush.android.api.JPushInterface): push service; registration id and alias kept in SharedPreferences "jpush".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	private static final String PREFS = "jpush";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_ALIAS = "alias";

	/** 注册本设备: 分配一个固定的注册 id */
	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		if (!sp.contains(KEY_REGISTRATION_ID)) {
			sp.edit().putString(KEY_REGISTRATION_ID, "stub-registration-id").commit();
		}
	}

	/** 未 init 前与 SDK 一样返回 "" */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		prefs(context).edit().putString(KEY_ALIAS, alias).commit();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
