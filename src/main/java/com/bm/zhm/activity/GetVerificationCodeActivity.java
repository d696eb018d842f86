/*
 * Handles the first step of registration or password change. It checks the format of the typed
 * phone number and asks the server whether the account is registered for the chosen purpose. On
 * success it opens WriteVerificationCodeActivity with the account and the auth value from the
 * reply. codeType from the intent picks the purpose and is sent to the server; third-party profile
 * fields from the intent are passed on only for registration. Before moving on, this screen is
 * added to the shared close list so finishAll can close it.
 */
package com.bm.zhm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhm.R;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.IsEnrollEntity;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.NetManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 获取验证码界面
 */
public class GetVerificationCodeActivity extends BaseActivity implements
		BaseCallResurlt {
	private Button getCodeButton;// 获取验证码
	private TextView returnLogin;// 返回登录
	private EditText accountEdit;// 账号
	
	/**
	 * Read from the intent with 0 as the default, so registration is assumed when the caller sets
	 * nothing.
	 */
	private int codeType;//0:注册使用；1：修改密码使用
	
	/**
	 * Third-party login details carried through unchanged to the next screen in the registration
	 * case. They are null when the caller did not supply them.
	 */
	private String screenName, profileImageUrl, thirdid, thirdtype;

	@Override
	public void initView() {
		// Calls setContentView directly instead of setChildrenContentView, so this layout replaces
		// the base layout.
		setContentView(R.layout.ac_get_verification_code);
		Intent intent = getIntent();
		codeType = intent.getIntExtra(AppKey.VERIFICATION_CODE_TYPE, 0);
		screenName = intent.getStringExtra("screenName");
		profileImageUrl = intent.getStringExtra("profileImageUrl");
		thirdid = intent.getStringExtra("thirdid");
		thirdtype = intent.getStringExtra("thirdtype");
		accountEdit = (EditText) findViewById(R.id.et_account);
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		returnLogin = (TextView) findViewById(R.id.tv_return_login);
		
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a number that passes isPhoneNumber triggers the server check; anything else
				// shows a toast and stays here.
				if (isPhoneNumber(accountEdit.getText().toString())) {
					isEnroll(accountEdit.getText().toString());

				} else {
					Toast.makeText(GetVerificationCodeActivity.this, "请输入正确的的手机号码",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 返回登录
		returnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes every screen queued by addToDestroy before opening login and finishing
				// this one.
				finishAll();
					Intent intent = new Intent();
					intent.setClass(GetVerificationCodeActivity.this,
							LoginActivity.class);
					startActivity(intent);
					GetVerificationCodeActivity.this.finish();
			}
		});

	}

	/**
	 * 判断手机号码是否已注册
	 * */
	private void isEnroll(String account) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		// isenroll carries codeType, telling the server whether the account is being registered or
		// having its password changed.
		params.addBodyParameter("isenroll", String.valueOf(codeType));
		NetManager.doNetWork(this, "/web/isEnroll.do", IsEnrollEntity.class,
				params, this, 1, true);
	}

	/**
	 * 发送验证码
	 * */
	private void sendSMS(String account) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		NetManager.doNetWork(this, "/sms/send", BaseEntity.class,
				params, this, 1, true);
	}

	@Override
	public void getResurlt(BaseEntity baseEntity) {
		// Does not call the base handler, so failures are toasted here only when the message is
		// non-empty. The cast to IsEnrollEntity matches the class requested in isEnroll.
		if (baseEntity.getStatus() == 1 && codeType == 0) {
			Log.e("codeType", codeType + "");
			addToDestroy(this);
			Intent intent = new Intent();
			intent.setClass(this, WriteVerificationCodeActivity.class);
			intent.putExtra(AppKey.VERIFICATION_CODE_TYPE, codeType);
			intent.putExtra("account", accountEdit.getText().toString());
			intent.putExtra("code", ((IsEnrollEntity) baseEntity).getData()
					.getAuth());
			intent.putExtra("screenName", screenName);
			intent.putExtra("profileImageUrl", profileImageUrl);
			intent.putExtra("thirdid", thirdid);
			intent.putExtra("thirdtype", thirdtype);
			startActivity(intent);
			finish();
		} else if (baseEntity.getStatus() == 1 && codeType == 1) {
			Log.e("codeType", codeType + "");
			addToDestroy(this);
			Intent intent = new Intent();
			intent.setClass(this, WriteVerificationCodeActivity.class);
			intent.putExtra(AppKey.VERIFICATION_CODE_TYPE, codeType);
			intent.putExtra("account", accountEdit.getText().toString());
			intent.putExtra("code", ((IsEnrollEntity) baseEntity).getData()
					.getAuth());
			startActivity(intent);
			finish();
		} else {
			if (!TextUtils.isEmpty(baseEntity.getMsg())) {
				mToast.showToast(baseEntity.getMsg());
			}
		}
	}
}
