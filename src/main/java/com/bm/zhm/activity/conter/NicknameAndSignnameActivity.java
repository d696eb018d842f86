/*
 * Edits the user's signature. The field is pre-filled from the "content" extra, and on the
 * btn_back click a non-empty value is posted to /person/data.do as "signature". Only a response
 * with status 1 updates the cached UserInfo, saves it as JSON under "user_info", tells the shared
 * content listener with code 1 and closes the screen; otherwise the server message is shown.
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

public class NicknameAndSignnameActivity extends BaseActivity {
	private String type;
	private String content;
	@ViewInject(R.id.et_content)
	private EditText et_content;

	private UserInfo info;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_nicknameandsignname);
		// This local shadows the content field, which onClick fills from the edit box.
		String content = getIntent().getExtras().getString("content");
		setTextEditText(R.id.et_content, content);
		setTitle("个人中心");
	}

	private void doWork(String id, String name, int tag, boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", id);
		// The name argument carries the signature text and is sent under the "signature" key.
		params.addBodyParameter("signature", name);
		System.out.println(id + "-------------");
		NetManager.doNetWork(this, "/person/data.do", BaseEntity.class, params, mBaseCallResurlt, tag, isShow);
	}

	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity mBaseEntity) {
			if (mBaseEntity.getStatus() == 1) {
				// The local copy changes only after the server confirms, so a failed request
				// leaves the saved user info as it was.
				info.setSignature(content);
				saveLoginInfo(info);
				// 这里是接口回调给相关的界面刷新数据
				ViewUtils.getInstance().getCallBackContentListener().getContentListener(1, content);
				finish();
			} else {
				Utils.makeToastAndShow(NicknameAndSignnameActivity.this, mBaseEntity.getMsg());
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
		content = et_content.getText().toString();
		// Empty input stops here with a toast, and no request is sent.
		if (content.isEmpty()) {
			Utils.makeToastAndShow(this, "请输入昵称");
		} else {
			// The UserInfo instance is fetched on each valid click, and the callback later updates
			// that same object.
			info = UserInfo.getInstance(this);
			doWork(info.getUserid() + "", content, 1, true);
		}
	}
}
