/*
 * Edits the user's nickname. The field is pre-filled from the "content" extra, and the btn_back
 * click posts the userid and the typed text to /person/data.do. When the response has status 1,
 * the cached UserInfo gets the new nickname, is saved as JSON under "user_info", the shared
 * content listener is told with code 2, and the screen closes; any other status shows the server
 * message.
 */
package com.bm.zhm.activity.conter;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.utils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NicknameActivity extends BaseActivity {
	private String type;
	private String content;
	@ViewInject(R.id.et_content)
	private EditText et_content;

	private UserInfo info;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_nickname);
		setTitle("个人中心");
		// This local shadows the content field, which is only set in onClick. getExtras() must not
		// be null here.
		String content = getIntent().getExtras().getString("content");
		setTextEditText(R.id.et_content, content);
	}

	/** 网络请求 */
	private void doWork(String id, String name, int tag, boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", id);
		params.addBodyParameter("nickname", name);
		System.out.println(id + "-------------");
		// The response arrives in mBaseCallResurlt; tag 1 and isShow true are passed straight to
		// NetManager.
		NetManager.doNetWork(this, "/person/data.do", BaseEntity.class, params, mBaseCallResurlt, tag, isShow);
	}

	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity mBaseEntity) {
			if (mBaseEntity.getStatus() == 1) {

				// onClick sets info and content before it calls doWork, so both hold exactly what
				// was sent.
				info.setNickname(content);
				saveLoginInfo(info);
				// 这里是接口回调给相关的界面刷新数据
				ViewUtils.getInstance().getCallBackContentListener().getContentListener(2, content);
				finish();
			} else {
				Utils.makeToastAndShow(NicknameActivity.this, mBaseEntity.getMsg());
			}
		}
	};

	/**
	 * 保存个人信息
	 * 
	 * @param user
	 *            注册登录后保存用户的信息
	 */
	private void saveLoginInfo(UserInfo user) {
		Utils.saveSharePre("user_info", JSON.toJSONString(user), this);
	}

	@Override
	@OnClick({R.id.btn_back})
	public void onClick(View view) {
		// Nothing checks the text here, so an empty field is posted as an empty nickname.
		content = et_content.getText().toString();
		info = UserInfo.getInstance(this);
		doWork(info.getUserid() + "", content, 1, true);
	}
}
