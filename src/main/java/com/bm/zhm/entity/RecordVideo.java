/*
 * Holds a single url string for an uploaded video, unchecked and possibly null.
 */
package com.bm.zhm.entity;

/**
 * 上传的视频
 */
public class RecordVideo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
