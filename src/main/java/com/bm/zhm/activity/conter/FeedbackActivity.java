/*
 * Sends the text typed into et_content to /person/feedback.do, together with the current user's id
 * and account. The request is triggered by the tv_right click handler bound through the xUtils
 * OnClick annotation. The reply goes to mBaseCallResurlt, which closes the screen on status 1 and
 * otherwise shows the server message.
 */
package com.bm.zhm.activity.conter;

import android.view.View;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	public void initView() {
		setTitle("意见反馈");
		setChildrenContentView(R.layout.ac_feedback);
	}

	/**
	 * 反馈意见
	 */
	private void doWork(String meg, int tag, boolean isShow) {
		UserInfo mUserInfo = UserInfo.getInstance(this);
		RequestParams params = new RequestParams();
		// The numeric user id is concatenated with "" so that it is sent as text.
		params.addBodyParameter("id", mUserInfo.getUserid() + "");
		params.addBodyParameter("meg", meg);
		params.addBodyParameter("account", mUserInfo.getAccount());
		NetManager.doNetWork(this, "/person/feedback.do", BaseEntity.class, params,
				mBaseCallResurlt, tag, isShow);
	}

	@OnClick(R.id.tv_right)
	public void onClickFeedBack(View v) {
		String content = getEditTextContent(R.id.et_content);
		// Empty input is rejected locally with a toast, so no request is sent.
		if (content.isEmpty()) {
			Utils.makeToastAndShow(this, "请输入反馈的内容");
		} else {
			doWork(content, 1, true);
		}

	}

	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity entity) {
			if (entity.getStatus() == 1) {
				finish();
			} else {
				Utils.makeToastAndShow(FeedbackActivity.this, entity.getMsg());
			}
		}
	};
}
