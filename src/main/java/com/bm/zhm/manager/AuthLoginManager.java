/*
 * Holds a UMShareAPI for the given context and starts third-party OAuth verification through it,
 * with results going to the caller's UMAuthListener.
 */
package com.bm.zhm.manager;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AuthLoginManager {
	private UMShareAPI mShareAPI = null;
	private Context ctx;

	public AuthLoginManager(Context ctx) {
		this.ctx = ctx;
		mShareAPI = UMShareAPI.get(this.ctx);
	}

	public UMShareAPI getShareAPI() {
		return mShareAPI;
	}

	public void setmShareAPI(UMShareAPI mShareAPI) {
		this.mShareAPI = mShareAPI;
	}

	/**
	 * @功能描述 授权认证
	 */
	public void doOauthVerify(SHARE_MEDIA platform, UMAuthListener listener) {
		// ctx is cast to Activity, so this class must be built with an Activity context or the
		// call throws ClassCastException.
		mShareAPI.doOauthVerify((Activity) ctx, platform, listener);
	}

}
