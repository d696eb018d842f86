package com.aliyun.oss;

/**
 * 上传下载进度的界面显示（调用方都传null，没有用到的成员）
 */
public class UIDisplayer {
}
