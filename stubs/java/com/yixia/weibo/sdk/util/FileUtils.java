// Stand-in for the Yixia recorder SDK (com.yixia.weibo.sdk.util.FileUtils): file helpers.
package com.yixia.weibo.sdk.util;

import java.io.File;

public class FileUtils {

	public static boolean checkFile(File f) {
		return f != null && f.exists();
	}
}
