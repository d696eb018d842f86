// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): only the nested HttpMethod enum (the app sends POST).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
