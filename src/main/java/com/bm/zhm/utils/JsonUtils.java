/*
 * Parses JSON text with fastjson into the given class and casts the result to BaseEntity.
 */
package com.bm.zhm.utils;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.entity.BaseEntity;

public class JsonUtils {

	
	public static BaseEntity getParse(String result,Class<?> clazz){
		return (BaseEntity) JSON.parseObject(result,clazz);
	}
}
