/*
 * Two-level bitmap cache keyed by URL. Each write goes to both the memory cache and the file
 * cache. Reads try memory first and fall back to the file cache.
 */
package com.bm.zhm.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;

public class DoubleCache implements imageCache {


    private final FileCache mFileCache;
    private final MemoryCache mMemoryCache;

    public DoubleCache(Context context) {
        mFileCache = new FileCache(context);
        mMemoryCache = new MemoryCache();
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
        mFileCache.put(url, bitmap);
    }

    @Override
    public Bitmap get(String url) {
        Bitmap mBitmap = mMemoryCache.get(url);
        if (mBitmap == null) {
            mBitmap = mFileCache.get(url);
            if (mBitmap != null) {
                // A file-cache hit is copied back into memory, so the next read for this URL is
                // served from memory.
                mMemoryCache.put(url, mBitmap);
            }
        }
        return mBitmap;
    }
}
