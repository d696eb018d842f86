/*
 * Application start-up. It records the screen size in static fields for other code to read and
 * starts push messaging. It then points the video recorder's cache at the app's external storage,
 * or at internal storage when that is absent, before initializing the recorder.
 */
package com.bm.zhm.app;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.bm.zhm.R;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.utils.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.yixia.weibo.sdk.VCamera;

/**
 * 应用入口，初始化推送和录像
 */
public class App extends Application {

	public static int screenWidth;// 屏幕宽
	public static int screenHeight;// 屏幕高
	public static UserInfo info;// 注册后登录的用户

	static {
		// 列表行的图片控件还用 setTag 存行数据，Glide 改用自己的 tag id（每个进程只能设一次）
		ViewTarget.setTagId(R.id.glide_tag);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// 推送
		JPushInterface.init(this);
		// 录像缓存目录，VCamera 直接在后面拼接 key，所以以 "/" 结尾
		String sdcard = Utils.getSdcardPath(this);
		if (TextUtils.isEmpty(sdcard)) {
			// getSdcardPath returns an empty string when there is no external storage, hence this
			// fallback.
			sdcard = getFilesDir().getPath();
		}
		VCamera.setVideoCachePath(sdcard + "/ZhuomeiRec/");
		VCamera.initialize(this);
	}
}
