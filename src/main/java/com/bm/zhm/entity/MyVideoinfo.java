/*
 * Holds one page of the user's videos as InfoEntity items. next defaults to false and info to null
 * when never set.
 */
package com.bm.zhm.entity;

import java.util.List;

/**
 * 我的视频，一页；next 是否还有下一页
 */
public class MyVideoinfo {

	private boolean next;
	private List<InfoEntity> info;

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public List<InfoEntity> getInfo() {
		return info;
	}

	public void setInfo(List<InfoEntity> info) {
		this.info = info;
	}
}
