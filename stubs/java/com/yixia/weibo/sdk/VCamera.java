// Stand-in for the Yixia recorder SDK (com.yixia.weibo.sdk.VCamera): SDK setup and the video cache folder.
package com.yixia.weibo.sdk;

import android.content.Context;
import android.os.Environment;

public class VCamera {
	private static String sVideoCachePath;

	public static void initialize(Context context) {
	}

	public static void setVideoCachePath(String path) {
		sVideoCachePath = path;
	}

	/** 以 "/" 结尾 */
	public static String getVideoCachePath() {
		if (sVideoCachePath == null) {
			sVideoCachePath = Environment.getExternalStorageDirectory().getPath() + "/VCamera/";
		}
		return sVideoCachePath;
	}
}
