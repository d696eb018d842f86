/*
 * Checks that a user is logged in before an action goes ahead. verify returns true only when
 * MainActivity.loginType is nonzero and the stored user has a positive id; otherwise it shows a
 * dialog whose confirm button, through setYes, opens the login screen.
 */
package com.bm.zhm.manager;

import android.content.Context;
import android.content.Intent;

import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.widget.MyDialog;

/**
 * 登录验证
 */
public class LoginVerifyManager implements MyDialog.CallBackListener{
	private Context context;
	public LoginVerifyManager(Context context) {
		this.context = context;
	}
	public boolean verify() {
		boolean isTrue = false;
		if (MainActivity.loginType == 0) {
			new MyDialog(context, "", "您还未登录,请登录后进行操作",
					this, 1).setText("去登录");
		}else{
			if (UserInfo.getInstance(context) == null||UserInfo.getInstance(context).getUserid() <= 0) {
				new MyDialog(context, "", "您还未登录,请登录后进行操作",
						this, 1).setText("去登录");
				
			}else{
				isTrue = true;
			}
		}
		return isTrue;
	}
	@Override
	public void setYes(int type) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

}
