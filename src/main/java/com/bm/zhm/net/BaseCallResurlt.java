package com.bm.zhm.net;

import com.bm.zhm.entity.BaseEntity;

/**
 * 网络请求结果返回
 */

public interface BaseCallResurlt
{
	/**
	 * @param mBaseEntity
	 *            网络请求结果封装对象
	 */
	public void getResurlt(BaseEntity mBaseEntity);

}
