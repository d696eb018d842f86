/*
 * Holds bitmaps in an in-memory LRU map keyed by URL, dropping the least recently used entries
 * once their summed size passes the limit.
 */
package com.bm.zhm.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存缓存，使用LruCache，最多占用可用内存的1/8
 */
public class MemoryCache implements imageCache {
	private final LruCache<String, Bitmap> mCache;

	public MemoryCache() {
		// The limit is in KB, matching sizeOf: a 256 MB heap gives 262144 / 8 = 32768 KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 以KB计算
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	@Override
	public void put(String url, Bitmap bm) {
		mCache.put(url, bm);
	}

	@Override
	public Bitmap get(String url) {
		return mCache.get(url);
	}
}
