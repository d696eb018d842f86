/*
 * Decides whether the logged-in user's level allows a video, showing a no-permission toast when it
 * does not; one shared instance is created lazily under the class lock.
 */
package com.bm.zhm.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bm.zhm.entity.UserInfo;

import java.util.Arrays;
import java.util.List;

public class VideoPermissionManager {

	private static VideoPermissionManager mVideoInstance = null;

	/**
	 * 对外提供一个静态的共有的方法
	 */
	public static synchronized VideoPermissionManager getInstance() {
		if (mVideoInstance == null) {
			mVideoInstance = new VideoPermissionManager();
		}
		return mVideoInstance;
	}

	private boolean videoPermission(Context context, String level) {
		String userLevel = UserInfo.getInstance(context).getLevel();
		boolean haveLeave = false;
		if (TextUtils.isEmpty(userLevel)) {// TextUtils是系统工具类,可以用来判断字符串是否为空
			haveLeave = false;
		} else if (level.contains(",")) {
			List<String> itemsList = Arrays.asList(level.split(","));// 将字符串按照逗号转化为集合,比如"A,B,C"-->{A,B,C}
			haveLeave = itemsList.contains(userLevel);// 判断集合{A,B,C}中是否包含成员userLevel
		} else {
			haveLeave = userLevel.equals(level);
		}
		return haveLeave;
	}

	private MyToastManager toast;

	public boolean checkPermission(Context context, String level) {
		if (videoPermission(context, level)) {
			return true;
		} else {
			// A new toast manager is made on each denial with the caller's context.
			toast = new MyToastManager(context);
			toast.showToast("暂无权限");
			return false;
		}

	}
}
