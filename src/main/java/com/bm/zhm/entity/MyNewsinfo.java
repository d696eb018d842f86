/*
 * Holds one page of MyNews items. next defaults to false and info to null when the fields are
 * never set.
 */
package com.bm.zhm.entity;

import java.util.List;

/**
 * 我的消息、收藏的资讯，一页；next 是否还有下一页
 */
public class MyNewsinfo {

	private boolean next;
	private List<MyNews> info;

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public List<MyNews> getInfo() {
		return info;
	}

	public void setInfo(List<MyNews> info) {
		this.info = info;
	}
}
