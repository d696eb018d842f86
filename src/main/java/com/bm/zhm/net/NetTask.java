/*
 * Describes one request: the tag, URL and result callback. Subclasses supply the POST parameters
 * and turn the response text into a BaseEntity; NetTaskManager reads all of these.
 */
package com.bm.zhm.net;

import com.bm.zhm.entity.BaseEntity;
import com.lidroid.xutils.http.RequestParams;

public abstract class NetTask {

	
	private BaseCallResurlt callback;
	/**
	 * The tag is copied onto every result entity, on success or failure.
	 */
	private int tag = 0;
	private String url = "";

	public NetTask(int tag, String url, BaseCallResurlt callback) {
		super();
		this.tag = tag;
		this.url = url;
		this.callback = callback;
	}

	public BaseCallResurlt getNetResultInterface() {
		return callback;
	}

	public abstract RequestParams getSendMap();

	public abstract BaseEntity getResult(String result);

	public int getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

}
