// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): the decoded response body in the public field result.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
