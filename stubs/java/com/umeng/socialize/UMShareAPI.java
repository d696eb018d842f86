// Stand-in for Umeng social (com.umeng.socialize.UMShareAPI): sign-in service that reports the sign-in as done, one fixed account per platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	// 与 SDK 的 action 取值一致: 0 授权, 2 取用户资料
	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> data = new HashMap<String, String>();
		data.put("uid", uid(platform));
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_AUTHORIZE, data));
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> data = new HashMap<String, String>();
		String name = platform.name() + "用户";
		// 平台总给出头像地址 (.invalid 不会被解析)
		String head = "http://head.invalid/" + uid(platform) + ".png";
		data.put("uid", uid(platform));
		if (platform == SHARE_MEDIA.WEIXIN) {
			data.put("nickname", name);
			data.put("headimgurl", head);
		} else {
			data.put("screen_name", name);
			data.put("profile_image_url", head);
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// 同一平台总是同一个账号, 下次登录能找到已绑定的用户
	private static String uid(SHARE_MEDIA platform) {
		return "stub-" + platform.name();
	}
}
