/*
 * A password change form. It reads three fields, and on the btn_back click it checks, in order,
 * that the old, new and confirm fields are non-empty, that the new and confirm values match, and
 * that the new one passes Utils.isPassWord. The first check that fails shows a message and stops.
 * If all pass, it posts the userid, old password and new password to /person/data.do and hands the
 * response to getResurlt below.
 */
package com.bm.zhm.activity.conter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RevisePasswordActivity extends BaseActivity {
	private EditText oldPassword, newPassword, newPasswordmk;

	@Override
	public void initView() {
		setTitle("修改密码");
		setChildrenContentView(R.layout.revisepasswordactivity);
		oldPassword = (EditText) findViewById(R.id.et_oldPassword);
		newPassword = (EditText) findViewById(R.id.et_new_password);
		newPasswordmk = (EditText) findViewById(R.id.et_new_password_mk);
	}

	@OnClick(R.id.btn_back)
	public void onClickRevise(View view) {
		if (TextUtils.isEmpty(oldPassword.getText().toString())) {
			mToast.showToast("旧密码不能为空");
		} else if (TextUtils.isEmpty(newPassword.getText().toString())) {
			mToast.showToast("新密码不能为空");
		} else if (TextUtils.isEmpty(newPasswordmk.getText().toString())) {
			mToast.showToast("确认密码不能为空");
		} else if (!newPassword.getText().toString().equals(newPasswordmk.getText().toString())) {
			mToast.showToast("两次密码不一致");
		} else if (!Utils.isPassWord(newPassword.getText().toString())) {
			// The format message comes from the login_pass string resource.
			Toast.makeText(this, getResources().getString(R.string.login_pass), Toast.LENGTH_SHORT).show();
		}else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", UserInfo.getInstance(this).getUserid() + "");
			params.addBodyParameter("oldPassword", oldPassword.getText().toString());
			params.addBodyParameter("password", newPassword.getText().toString());
			// The activity itself is passed as the callback with tag 0, so the response comes back
			// to getResurlt.
			NetManager.doNetWork(this, "/person/data.do", BaseEntity.class, params, this, 0, true);
		}
	}

	// 该方法中返回的是BaseEntity 解析时仅返回状态吗 和信息
	@Override
	public void getResurlt(BaseEntity mBaseEntity) {
		// The superclass handling runs first, and then the status decides whether the screen
		// closes.
		super.getResurlt(mBaseEntity);
		if (mBaseEntity.getStatus() == 1) {
			// Both branches show the server's message; only status 1 closes the screen.
			mToast.showToast(mBaseEntity.getMsg());
			finish();
		} else {
			mToast.showToast(mBaseEntity.getMsg());
		}
	}
}
