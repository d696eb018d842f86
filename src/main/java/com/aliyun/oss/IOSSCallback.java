package com.aliyun.oss;

/**
 * 回调接口
 */
public interface IOSSCallback<T> {
	/**
	 * 成功回调
	 * 
	 * @param obj
	 */
	public void onSuccess(T obj);

	/**
	 * 失败回调
	 */
	public void onFailure();

}
