/*
 * Sends a follow or unfollow request about another user and reports the result. attention builds
 * the form body from the clicked user's id, the logged-in user's id and the item's current follow
 * flag, then hands it to NetManager with this object as the callback. getResurlt shows the server
 * message and, on status 1, asks the owner to reload its data.
 */
package com.bm.zhm.manager;

import android.content.Context;

import com.bm.zhm.entity.AttentionEntity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 关注管理
 */
public class FocusManager implements BaseCallResurlt {

	/**
	 * Request code passed to NetManager by attention.
	 */
	public static final int FOCUSING = 1;
	public static final int CANCEL_FOCUS = 0;
	private Context mContext;
	private MyToastManager mToastManager;
	private IRefreshData refresh;
	public FocusManager(Context cxt,IRefreshData refresh) {
		mContext = cxt;
		mToastManager = new MyToastManager(mContext);
		this.refresh = refresh;
	}

	/**
	 * 关注相关操作
	 * 
	 * @param item
	 *            被点击的那人的信息（userid 与关注状态）
	 */
	public void attention(InfoEntity item) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("videoerid", item.getUserid() + "");// 点击那人的id
		params.addBodyParameter("Id", UserInfo.getInstance(mContext).getUserid() + "");// 当前登录用户id
		params.addBodyParameter("ok", item.getIsatt() + "");// 关注状态
		NetManager.doNetWork(mContext, "/index/attention.do",
				AttentionEntity.class, params, this, FOCUSING, true);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		// Only status 1 triggers the refresh, but the message is shown either way so a refused
		// request still reaches the user.
		if (entity.getStatus() == 1) {
			refresh.refresh();
		}
		mToastManager.showToast(entity.getMsg());

	}
}
