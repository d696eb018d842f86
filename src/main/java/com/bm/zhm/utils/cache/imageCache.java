/*
 * Contract for a bitmap cache keyed by URL, with one put and one get.
 */
package com.bm.zhm.utils.cache;

import android.graphics.Bitmap;

/**
 * 图片的缓存接口
 */
public interface imageCache {
    void put(String url, Bitmap bm);

    Bitmap get(String url);
}
