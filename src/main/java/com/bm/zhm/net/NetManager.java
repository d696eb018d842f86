/*
 * Entry point for network calls. It wraps the class and params in an IO_Parser and builds a
 * MyNetTask whose URL is AppKey.HOST + "/zhuomei/mobile" + str_url.
 */
package com.bm.zhm.net;

import android.content.Context;

import com.bm.zhm.constants.AppKey;
import com.lidroid.xutils.http.RequestParams;

public class NetManager {

	public static void doNetWork(Context mContext, String str_url, Class<?> c,
			RequestParams params, BaseCallResurlt mBaseCallResurlt, int Tag,boolean isShow) {
		// A new manager is made per call, because NetTaskManager keeps the task in fields and acts
		// as the callback.
		NetTaskManager mNetTaskManager = new NetTaskManager();

		// 做网络任务任务
		IO_Parser mParser = new IO_Parser(c, params);
		// url
		String net_url = AppKey.HOST + "/zhuomei/mobile";
		NetTask netTask = new MyNetTask(Tag, net_url + str_url,
				mBaseCallResurlt, mParser);
		mNetTaskManager.runNetTask(mContext, netTask,isShow);
	}
}
