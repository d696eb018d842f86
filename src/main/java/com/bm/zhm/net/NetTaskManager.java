/*
 * Runs a NetTask as an xUtils POST request and serves as its own callback, holding the task in a
 * field until the response arrives. The response is first parsed as a plain BaseEntity. Only
 * status 1 leads to the task's typed parsing; any other status passes on the base entity. Failures
 * become an entity with status -1 and the library message. In both paths the task tag is set
 * before the result reaches the task's callback, and the progress dialog is closed.
 */
package com.bm.zhm.net;

import android.content.Context;

import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.utils.JsonUtils;
import com.bm.zhm.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class NetTaskManager extends RequestCallBack<String> {
	private NetTask netTask;
	private BaseCallResurlt mBaseCallResurlt;
	private Context context;

	public void runNetTask(Context context, NetTask netTask, boolean isShow) {
		this.context = context;
		this.netTask = netTask;
		if (isShow) {
			 Utils.showProgressDialog(context);
		}
		HttpUtils http = new HttpUtils();
		// 10 * 1000 ms, so responses cached by this HttpUtils instance expire after 10 seconds.
		http.configCurrentHttpCacheExpiry(10 * 1000);
		System.out.println("地址===" + netTask.getUrl());
		// Null parameters pick the send overload without a RequestParams argument; both paths use
		// POST.
		if (netTask.getSendMap() != null) {
			http.send(HttpRequest.HttpMethod.POST, netTask.getUrl(),
					netTask.getSendMap(), this);

		} else {
			http.send(HttpRequest.HttpMethod.POST, netTask.getUrl(), this);
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The failure entity carries the task tag just like a success, so one callback can route
		// both by tag.
		BaseEntity mBaseEntity = new BaseEntity();
		mBaseEntity.setStatus(-1);
		mBaseEntity.setTag(netTask.getTag());
		System.out.println("Status=" + error.getExceptionCode() + "::::::"
				+ msg);
		mBaseEntity.setMsg(msg);
		// 回调,返回
		netTask.getNetResultInterface().getResurlt(mBaseEntity); // 通知页面返回结果

		Utils.closeDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		String result = responseInfo.result;
		System.out.println("result=="+result);
		// The dialog closes before the empty check, so an empty or null result closes it but
		// invokes no callback.
		Utils.closeDialog();
		// 回调,返回
		if ( result != null && result.length() > 0) {

			BaseEntity mBaseEntity = null;

			BaseEntity superEntity = JsonUtils.getParse(result,
					BaseEntity.class);

			//status(标志)
			if (superEntity.getStatus() == 1) {
				mBaseEntity = netTask.getResult(result);
			} else {
				mBaseEntity = superEntity;
			}
			mBaseEntity.setTag(netTask.getTag());
			System.out.println("netTask=="+netTask.getTag());
			netTask.getNetResultInterface().getResurlt(mBaseEntity); // 通知页面返回结果

		}
	}
}
