/*
 * Holds the permission name strings declared for the app as static constants for lookup.
 */
package com.bm.zhm;

/**
 * 自动生成文件. 禁止更改.
 */
public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
        public static final String JPUSH_MESSAGE = "com.bm.zhm.permission.JPUSH_MESSAGE";
    }
}
