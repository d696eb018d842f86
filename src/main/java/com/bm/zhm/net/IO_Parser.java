/*
 * Stores the target class and the request parameters passed at construction and returns them
 * through the BaseParser hooks. The parameters may be null.
 */
package com.bm.zhm.net;

import com.lidroid.xutils.http.RequestParams;

public class IO_Parser extends BaseParser {
	private Class<?> clazz;
	private RequestParams params = null;

	public IO_Parser(Class<?> clazz, RequestParams params) {
		super();
		this.clazz = clazz;
		this.params = params;
	}

	public Class<?> getC() {
		return clazz;
	}

	public RequestParams getParams() {
		return params;
	}

	@Override
	public RequestParams getSendObj() {
		return getParams();
	}

	@Override
	public Class<?> getT() {
		return getC();
	}

}
