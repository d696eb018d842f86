/*
 * Keeps bitmaps on disk in the image_cache folder of the app cache directory, one PNG file per
 * URL. put and get both turn the URL into the same path through getFile, so a get finds what a put
 * for the same URL wrote. get gives null when that file does not exist.
 */
package com.bm.zhm.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bm.zhm.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件缓存，图片以png保存在应用缓存目录的image_cache文件夹下，文件名为url的MD5
 */
public class FileCache implements imageCache {
	private final File mDir;

	public FileCache(Context context) {
		mDir = new File(context.getCacheDir(), "image_cache");
	}

	@Override
	public void put(String url, Bitmap bm) {
		Utils.saveBitmap(bm, getFile(url).getPath());
	}

	@Override
	public Bitmap get(String url) {
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	private File getFile(String url) {
		return new File(mDir, md5(url) + ".png");
	}

	private static String md5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The mask widens each byte to 0..255, so byte -1 prints as ff; the sixteen digest
				// bytes give a 32-character file name.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
