/*
 * Collects a verification code and a new password typed twice, validates them on submit, and sends
 * them either to /web/enroll.do for registration (codeType 0) or to /web/findPwd.do for a password
 * reset (codeType 1). Every server reply comes back through getResurlt, which routes on the reply
 * type and tag. A successful registration (tag 1) immediately triggers a login request (tag 2). A
 * successful login or reset opens MainActivity. Third-party account extras from the launching
 * Intent switch register and doWork to their third-party parameter sets.
 */
package com.bm.zhm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.R;
import com.bm.zhm.app.App;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.entity.UserInfoEntity;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.lidroid.xutils.http.RequestParams;

public class WriteVerificationCodeActivity extends BaseActivity implements
		View.OnClickListener, BaseCallResurlt {

	private EditText codeEdit, passEdit, passConfirmEdit;
	private Button submitButton;
	/** 0为注册密码,1为修改密码 */
	private int codeType;
	private TextView returnLogin, agreement;
	private String code, account;
	private CheckBox checkBox;
	private View agreeView;
	/**
	 * screenName, profileImageUrl, thirdid and thirdtype come from the launching Intent; only when
	 * all four are non-empty do register and doWork send the third-party parameter set.
	 */
	private String screenName;
	private String profileImageUrl;
	private String thirdid;
	private String thirdtype;

	/**
	 * Reads the extras before findID and check run, because check depends on codeType and on the
	 * views that findID looks up; a missing type extra defaults to 0, registration.
	 */
	@Override
	public void initView() {
		Intent it = getIntent();
		setContentView(R.layout.ac_write_veri_code);
		codeType = it.getIntExtra(AppKey.VERIFICATION_CODE_TYPE, 0);
		account = it.getStringExtra("account");
		code = it.getStringExtra("code");
		screenName = it.getStringExtra("screenName");
		profileImageUrl = it.getStringExtra("profileImageUrl");
		thirdid = it.getStringExtra("thirdid");
		thirdtype = it.getStringExtra("thirdtype");
		findID();
		check();
	}

	private void findID() {

		codeEdit = (EditText) findViewById(R.id.et_code);
		passEdit = (EditText) findViewById(R.id.et_password);
		passConfirmEdit = (EditText) findViewById(R.id.et_confirm_password);
		submitButton = (Button) findViewById(R.id.bt_commit);
		returnLogin = (TextView) findViewById(R.id.tv_return_login);
		agreement = (TextView) findViewById(R.id.tv_aggrement);
		checkBox = (CheckBox) findViewById(R.id.cb_isChecked);
		agreeView = findViewById(R.id.rl_agree);
		submitButton.setOnClickListener(this);
		returnLogin.setOnClickListener(this);
		agreement.setOnClickListener(this);
	}

	/**
	 * Only types 0 and 1 change the layout; any other value leaves the agreement row and the
	 * password hints as the layout defines them.
	 */
	public void check() {
		if (codeType == 0) {
			agreeView.setVisibility(View.VISIBLE);
		} else if (codeType == 1) {
			// 当是忘记密码页面进入时不显示是否同意aggreement
			agreeView.setVisibility(View.GONE);
			passEdit.setHint("请输入新密码");
			passConfirmEdit.setHint("请确认新密码");
		}

	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_commit:
			// Validation runs in a fixed order: empty code, then mismatched passwords, then the
			// type-specific checks. Two empty password fields pass the equality test and are
			// stopped later by the empty-password toast.
			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				Toast.makeText(this, "验证码不对", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!passEdit.getText().toString()
					.equals(passConfirmEdit.getText().toString())) {
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			String password = passEdit.getText().toString();
			// Registration also requires the agreement checkbox; the reset path (type 1) never
			// reads it, which matches the hidden agreement row.
			if (codeType == 0) {
				// 注册
				if (checkBox.isChecked()) {
					if (!TextUtils.isEmpty(password)) {
						// Utils.isPassWord decides the allowed password format; on failure the
						// rule text from R.string.login_pass is shown instead of sending a
						// request.
						if (Utils.isPassWord(password)) {
							register(account, passEdit.getText().toString());
						} else {
							Toast.makeText(this,
									getResources().getString(R.string.login_pass),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "请先同意注册协议", Toast.LENGTH_SHORT).show();
				}
			} else if (codeType == 1) {
				if (!TextUtils.isEmpty(passEdit.getText().toString())) {
					if (Utils.isPassWord(password)) {
						alterPass(account, passEdit.getText().toString());
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.login_pass),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_return_login:
			// finishAll, from the base class, is called before LoginActivity is started, and then
			// this activity is finished as well.
			finishAll();
			it.setClass(this, LoginActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.tv_aggrement:
			it.setClass(this, RegiserAgreement.class);
			startActivity(it);
			break;
		}
	}

	/**
	 * Both branches post to /web/enroll.do with tag 1 and the code field as auth; the third-party
	 * branch only adds thirdid. The JPush registration id is concatenated with "", so a null id
	 * would be sent as the text null.
	 */
	private void register(String account, String password) {

		if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(profileImageUrl)
				&& !TextUtils.isEmpty(thirdid) && !TextUtils.isEmpty(thirdtype)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("thirdid", thirdid);
			params.addBodyParameter("account", account);
			params.addBodyParameter("password", password);
			params.addBodyParameter("auth", codeEdit.getText().toString());
			params.addBodyParameter("registrationId",JPushInterface.getRegistrationID(this) + "");
			NetManager.doNetWork(this, "/web/enroll.do", UserInfoEntity.class, params, this, 1, true);
		}else{
			RequestParams params = new RequestParams();
			params.addBodyParameter("account", account);
			params.addBodyParameter("password", password);
			params.addBodyParameter("auth", codeEdit.getText().toString());
			params.addBodyParameter("registrationId",JPushInterface.getRegistrationID(this) + "");
			NetManager.doNetWork(this, "/web/enroll.do", UserInfoEntity.class, params, this, 1, true);
		}
	}

	/**
	 * Logs in after a successful registration, posting to /web/login.do with tag 2 so that
	 * getResurlt can tell this reply from the enroll reply. The third-party branch sends the name
	 * as userName with thirdLoginType and the avatar path; the plain branch sends account and the
	 * thirdlogintype argument.
	 */
	private void doWork(String account, String password, String isthere,
			String thirdlogintype) {
		if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(profileImageUrl)
				&& !TextUtils.isEmpty(thirdid) && !TextUtils.isEmpty(thirdtype)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("thirdid", thirdid);
			params.addBodyParameter("thirdLoginType", thirdtype);
			params.addBodyParameter("headPortraitPath", profileImageUrl);
			params.addBodyParameter("userName", account);
			params.addBodyParameter("password", password);
			params.addBodyParameter("isthere", isthere);
			params.addBodyParameter("registrationId",JPushInterface.getRegistrationID(this) + "");
			NetManager.doNetWork(this, "/web/login.do", UserInfoEntity.class, params, this, 2, true);
		}else{
			RequestParams params = new RequestParams();
			params.addBodyParameter("account", account);
			params.addBodyParameter("password", password);
			params.addBodyParameter("isthere", isthere);
			params.addBodyParameter("thirdLoginType", thirdlogintype);
			params.addBodyParameter("registrationId",JPushInterface.getRegistrationID(this) + "");
			NetManager.doNetWork(this, "/web/login.do", UserInfoEntity.class, params, this, 2, true);
		}
	}

	/**
	 * Asks for BaseEntity rather than UserInfoEntity as the reply type. That is what routes its
	 * success to the plain BaseEntity branch of getResurlt, even though it shares tag 1 with
	 * registration.
	 */
	private void alterPass(String account, String passwordNew) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", passwordNew);
		params.addBodyParameter("auth", codeEdit.getText().toString());
		NetManager.doNetWork(this, "/web/findPwd.do", BaseEntity.class, params, this, 1, true);

	}

	@Override
	public void getResurlt(BaseEntity entity) {
		// Any status other than 1 only shows the server message and leaves the user on this screen
		// to try again.
		if (entity.getStatus() == 1) {
			if (entity instanceof UserInfoEntity) {
				// Tag 1 means enrollment succeeded; the password is read again from passEdit to
				// log straight in with the NO_THERE value as isthere.
				if (entity.getTag() == 1) {
					doWork(account, passEdit.getText().toString(), LoginActivity.LoginType.NO_THERE, null);
				} else {
					UserInfo info = ((UserInfoEntity) (entity)).getData();
					// A null data payload still leads to MainActivity, only without caching and
					// saving the user.
					if (info != null) {
						App.info = info;
						// 保存登陆信息 保存json
						saveLoginInfo(info);
						// 获得最新数据
						UserInfo.getInstance(this).refreshUserInfo();

					}
					Intent it = new Intent();
					it.setClass(this, MainActivity.class);
					it.putExtra(AppKey.USER_LOGIN_TYPE, 1);
					startActivity(it);
					finishAll();
					finish();
				}
			} else if (entity instanceof BaseEntity) {
				Intent it = new Intent();
				it.setClass(this, MainActivity.class);
				it.putExtra(AppKey.USER_LOGIN_TYPE, 1);
				startActivity(it);
				finishAll();
				finish();
			}
		} else {
			Toast.makeText(this, entity.getMsg(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Stores the user as fastjson text under the user_info preference key.
	 */
	private void saveLoginInfo(UserInfo info) {
		Utils.saveSharePre("user_info", JSON.toJSONString(info), this);
	}
}
