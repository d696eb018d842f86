/*
 * Base for request parsers: subclasses supply the request parameters and a target class, and
 * parser converts the JSON text into that class through JsonUtils.
 */
package com.bm.zhm.net;

import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.utils.JsonUtils;
import com.lidroid.xutils.http.RequestParams;

public abstract class BaseParser {

	public abstract RequestParams getSendObj();
	
	public abstract Class<?> getT();

	public BaseEntity parser(String result) {
		return JsonUtils.getParse(result, getT());
		
	}
}
