/*
 * Filled through its setters, for example by fastjson in OssService when it parses the upload
 * callback reply. OssService also builds one with status 1 after a download.
 */
package com.bm.zhm.entity;

/**
 * 返回数据基类：status 1成功 0失败 2没有数据，msg 提示信息，tag 请求标记(本地)
 */
public class BaseEntity {

	private int status;
	private String msg;
	private int tag;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
