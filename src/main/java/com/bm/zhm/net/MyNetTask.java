/*
 * A NetTask that gets its request parameters and response parsing from an IO_Parser. It then
 * stamps the parsed entity with the task's tag, so callers can tell responses apart.
 */
package com.bm.zhm.net;

import com.bm.zhm.entity.BaseEntity;
import com.lidroid.xutils.http.RequestParams;

public class MyNetTask extends NetTask {

	private IO_Parser parser;

	public MyNetTask(int tag, String url, BaseCallResurlt baseCallResurlt,
			IO_Parser parser) {
		super(tag, url, baseCallResurlt);
		this.parser = parser;
	}

	@Override
	public RequestParams getSendMap() {
		return parser.getSendObj();
	}

	@Override
	public BaseEntity getResult(String result) {
		BaseEntity mBaseEntity = parser.parser(result);
		mBaseEntity.setTag(getTag());
		return mBaseEntity;
	}

}
