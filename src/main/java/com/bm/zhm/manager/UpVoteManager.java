/*
 * Sends like and collect requests for a video and reports the server's answer. upVote picks the
 * endpoint from the action string and sends the video id, the logged-in user's id and the ok flag
 * as form fields; getResurlt shows the message and asks the owner to refresh only on status 1.
 */
package com.bm.zhm.manager;

import android.content.Context;

import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 赞管理
 */
public class UpVoteManager implements BaseCallResurlt {

	public static final int FOCUSING = 1;
	public static final int CANCEL_FOCUS = 0;
	private Context mContext;
	private MyToastManager mToastManager;
	private IRefreshData refresh;
	public UpVoteManager(Context cxt, IRefreshData refresh) {
		mContext = cxt;
		mToastManager = new MyToastManager(mContext);
		this.refresh = refresh;
	}

	/**
	 * 点赞或收藏交互
	 *
	 * @param action
	 *            请求接口（点赞接口，否则为收藏接口）
	 * @param videoId
	 *            视频id
	 * @param ok
	 *            操作状态
	 */
	public void upVote(String action, String videoId, int ok) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("videoid", videoId);// 视频的id
		params.addBodyParameter("userid", UserInfo.getInstance(mContext).getUserid()+ "");// 当前登录用户id
		params.addBodyParameter("ok", ok + "");
		// Any action other than this exact path goes to the collect endpoint, e.g.
		// "/index/like.do" likes while "like" collects; the two calls pass request codes 2 and 3.
		if (action.equals("/index/like.do")) {
			NetManager.doNetWork(mContext, "/index/like.do", BaseEntity.class,
					params,this, 2, true);
		}else {
			NetManager.doNetWork(mContext, "/index/collect.do", BaseEntity.class,
					params, this, 3, true);
		}
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity.getStatus() == 1) {
			refresh.refresh();
		}
		mToastManager.showToast(entity.getMsg());

	}
 
	/**
	 * 返回提示值
	 * @param msg
	 */
	public void showMsg(String msg) {
	      mToastManager.showToast(msg);
	}
       
	
}
