/*
 * Login screen that signs a user in with an account and password, or through WeChat, Weibo or QQ
 * authorization, and posts either kind of login to /web/login.do. A third-party login first
 * authorizes through AuthLoginManager, then fetches the platform profile and posts its id, avatar
 * URL and cleaned nickname with isthere set to 1. The reply status decides the next step: 1 stores
 * the user and opens MainActivity as logged in, and 3 opens registration with the profile fields
 * held in this activity. Visitors skip the server and open MainActivity with login type 0.
 */
package com.bm.zhm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.R;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.entity.UserInfoEntity;
import com.bm.zhm.manager.AuthLoginManager;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {
	private EditText accountEdit;
	private EditText passEdit;
	private TextView forgetPassText;
	private TextView registerText;
	private TextView visitorText;
	private Button loginButton;
	private TextView wechatText;
	private TextView weiboText;
	private TextView qqText;
	private AuthLoginManager mAuthManager;

	@Override
	public void initView() {
		setContentView(R.layout.ac_login);
		findID();
		mAuthManager = new AuthLoginManager(this);
	}

	/**
	 * 初始化view
	 */
	private void findID(){
		accountEdit = (EditText) findViewById(R.id.et_account);
		passEdit = (EditText) findViewById(R.id.et_password);
		forgetPassText = (TextView) findViewById(R.id.tv_forget_pass);
		loginButton = (Button) findViewById(R.id.bt_login);
		registerText = (TextView) findViewById(R.id.tv_register);
		wechatText = (TextView) findViewById(R.id.tv_login_wechat);
		weiboText = (TextView) findViewById(R.id.tv_login_weibo);
		qqText = (TextView) findViewById(R.id.tv_login_qq);
		visitorText = (TextView) findViewById(R.id.tv_login_visitor);

		forgetPassText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		wechatText.setOnClickListener(this);
		weiboText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		visitorText.setOnClickListener(this);
		// Prefills the account box from the stored UserInfo when its account is non-empty; the
		// password box is not prefilled.
		if(UserInfo.getInstance(this)!=null&&!TextUtils.isEmpty(UserInfo.getInstance(this).getAccount())){
			accountEdit.setText(UserInfo.getInstance(this).getAccount());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_forget_pass:
			// Forgot-password and register both open GetVerificationCodeActivity and differ only
			// in VERIFICATION_CODE_TYPE (1 here, 0 for register); this activity is passed to
			// addToDestroy and not finished.
			addToDestroy(this);
			intent.setClass(LoginActivity.this, GetVerificationCodeActivity.class);
			intent.putExtra(AppKey.VERIFICATION_CODE_TYPE, 1);
			startActivity(intent);
			break;
		case R.id.bt_login:
			// The account is checked first, so with both fields empty only the account toast
			// shows.
			if(TextUtils.isEmpty(accountEdit.getText().toString())) {
				Toast.makeText(LoginActivity.this, "请输入您的账号", Toast.LENGTH_SHORT).show();
			} else if(TextUtils.isEmpty(passEdit.getText().toString())) {
				Toast.makeText(LoginActivity.this, "请输入您的密码", Toast.LENGTH_SHORT).show();
			} else {
				doWork(accountEdit.getText().toString(), passEdit.getText().toString(), LoginType.NO_THERE, null);
			}
			break;
		case R.id.tv_register:
			addToDestroy(this);
			intent.setClass(LoginActivity.this, GetVerificationCodeActivity.class);
			intent.putExtra(AppKey.VERIFICATION_CODE_TYPE, 0);
			startActivity(intent);
			break;
		case R.id.tv_login_wechat:
			Toast.makeText(LoginActivity.this, "微信登录", Toast.LENGTH_SHORT).show();
			// thirdType records the chosen platform before authorizing. It is later sent as
			// thirdLoginType and passed to registration as "thirdtype".
			thirdType = "Wechat";
			mAuthManager.doOauthVerify(SHARE_MEDIA.WEIXIN, this);
			break;
		case R.id.tv_login_weibo:
			Toast.makeText(LoginActivity.this, "微博登录", Toast.LENGTH_SHORT).show();
			// Weibo is recorded as "twitter", the value later sent as thirdLoginType.
			thirdType = "twitter";
			mAuthManager.doOauthVerify(SHARE_MEDIA.SINA, this);
			break;
		case R.id.tv_login_qq:
			Toast.makeText(LoginActivity.this, "QQ登录", Toast.LENGTH_SHORT).show();
			thirdType = "qq";
			mAuthManager.doOauthVerify(SHARE_MEDIA.QQ, this);
			break;
		case R.id.tv_login_visitor:
			//游客身份
			intent.setClass(LoginActivity.this, MainActivity.class);
			// MainActivity receives login type 0 and this screen closes without any network call.
			intent.putExtra(AppKey.USER_LOGIN_TYPE, 0);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	public interface LoginType{
		public static final String NO_THERE="0";//不验证是否存在（用户名／密码登录）
		public static final String IS_THERE="1";//验证是否存在
	}

	private void doWork(String account, String password, String isthere, String type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		params.addBodyParameter("isthere", isthere);
		params.addBodyParameter("thirdLoginType",type);
		// Appending "" turns a null registration id into the text "null" instead of a missing
		// parameter.
		params.addBodyParameter("registrationId",JPushInterface.getRegistrationID(this)+"");
		NetManager.doNetWork(this, "/web/login.do", UserInfoEntity .class, params, this, 1, true);

	}
	/**
	 * Uses the same endpoint as doWork, but the id goes in "thirdid" instead of "account", the
	 * password is empty, and the avatar URL and nickname are added; getResurlt branches only on
	 * status, not on which request was made.
	 */
	private void doThreeWork(String account, String password, String isthere, String type, String url,String userName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("thirdid", account);
		params.addBodyParameter("password", password);
		params.addBodyParameter("isthere", isthere);
		params.addBodyParameter("thirdLoginType",type);
		params.addBodyParameter("headPortraitPath",url);
		params.addBodyParameter("userName",userName);
		params.addBodyParameter("registrationId",JPushInterface.getRegistrationID(this)+"");
		NetManager.doNetWork(this, "/web/login.do", UserInfoEntity .class, params, this, 1, true);

	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		mToast.showToast("认证取消");
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		super.getResurlt(entity);
		if(1==entity.getStatus()){//登录成功
			if(entity instanceof UserInfoEntity){
				// The user is saved and the push alias set only when data is present, yet
				// MainActivity opens with login type 1 even when getData() returns null.
				UserInfo info=((UserInfoEntity) entity).getData();
				if(info!=null){
					saveLoginInfo(info);
					UserInfo.getInstance(this).refreshUserInfo();
					// The push alias is the user's level value, and the callback ignores the
					// result.
					JPushInterface.setAlias(this, info.getLevel(),new TagAliasCallback() {
						
						@Override
						public void gotResult(int responseCode, String alias, Set<String> tags) {
						}
					});
				}
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				intent.putExtra(AppKey.USER_LOGIN_TYPE, 1);
				startActivity(intent);
				finish();
			}
		}else if(3==entity.getStatus()){//注册
			// Registration receives the profile fields from the last profile fetch; after a plain
			// password login these hold an earlier attempt's values, or null if there was none.
			addToDestroy(this);
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, GetVerificationCodeActivity.class);
			intent.putExtra(AppKey.VERIFICATION_CODE_TYPE, 0);
			intent.putExtra("screenName", screenName);
			intent.putExtra("profileImageUrl", profileImageUrl);
			intent.putExtra("thirdid", thirdid);
			intent.putExtra("thirdtype", thirdType);
			startActivity(intent);
		}
	}

	private void saveLoginInfo(UserInfo info) {
		// Stores the user as a JSON string under the "user_info" key before the UserInfo singleton
		// is refreshed.
		Utils.saveSharePre("user_info", JSON.toJSONString(info), this);
	}

	/**
	 * thirdType is set on a platform click; the other three are set in the profile callback and
	 * read when a status-3 reply arrives.
	 */
	private String thirdType;
	private String screenName;
	private String profileImageUrl;
	private String thirdid;
	@Override
	public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
		mToast.showToast("认证成功");
		// Authorization alone does not log in: the profile is fetched next, and only its
		// onComplete posts to the server, while errors and cancels of this step are ignored.
		mAuthManager.getShareAPI().getPlatformInfo(this, platform, new UMAuthListener() {
			
			@Override
			public void onError(SHARE_MEDIA media, int infoAction, Throwable throwable) {}
			
			@Override
			public void onComplete(SHARE_MEDIA media, int infoAction, Map<String, String> data) {
				// Reset first, so a platform other than the three checked sends empty strings
				// instead of values from an earlier attempt.
				profileImageUrl = "";
				screenName = "";
				thirdid="";
				if (media.equals(SHARE_MEDIA.QQ)){
					profileImageUrl = data.get("profile_image_url");
					screenName = data.get("screen_name");
				}else if (media.equals(SHARE_MEDIA.WEIXIN)){
					profileImageUrl = data.get("headimgurl");
					screenName = data.get("nickname");
				}else if (media.equals(SHARE_MEDIA.SINA)){
					profileImageUrl = data.get("profile_image_url");
					screenName = data.get("screen_name");
				}
				
				// Strips every character in two surrogate-pair ranges and in U+2600–U+27FF before
				// the nickname is sent or passed to registration.
				screenName=screenName.replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", "");
				
				// The platform's "uid" is used when present, otherwise "openid". It is kept in thirdid,
				// which the status-3 branch hands to registration.
				thirdid = TextUtils.isEmpty(data.get("uid")) ? data.get("openid") : data.get("uid");
				doThreeWork(thirdid, "", LoginType.IS_THERE, thirdType, profileImageUrl,screenName);
			}
			
			@Override
			public void onCancel(SHARE_MEDIA media, int infoAction) {}
		});
	}
	
	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
		mToast.showToast("认证失败");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards each activity result to mAuthManager's share API after the base class handles
		// it.
		mAuthManager.getShareAPI().onActivityResult(requestCode, resultCode, data);
	}
}
