/*
 * Drives account flows end to end through the app's own screens against the in-process server set
 * up by AppTestBase: guest browsing, login, registration, the agreement page, password reset,
 * platform login and logging out. Each test begins at the launcher or with a stored user and moves
 * from screen to screen with follow, which starts whatever the last screen asked for. Server-side
 * facts, such as the SMS code or a user's stored fields, are read from the server's store by
 * reflection through smsCode and user. The static helpers are also used by AccountRulesTest.
 */
package com.bm.zhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.RegiserAgreement;
import com.bm.zhm.activity.WriteVerificationCodeActivity;
import com.bm.zhm.activity.conter.SetupActivity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.fragment.CenterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Account jobs from the start: guest, login (with push), register, agreement, reset, third-party login, log out. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void browseAsGuest() {
		LoginActivity login = toLogin();
		click(login, R.id.tv_login_visitor);
		MainActivity main = (MainActivity) follow(login);
		// Guest entry keeps loginType at 0, while logInWithPushAlias shows that a real login sets
		// it to 1.
		assertEquals(0, MainActivity.loginType);

		gate(main, R.id.tv_main_three);
		// A gated tab only shows the login dialog; no screen is started.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Pressing the dialog's yes button is what opens the login screen.
		gate(main, R.id.tv_main_five).performClick();
		assertTrue(follow(main) instanceof LoginActivity);
	}

	@Test
	public void logInWithPushAlias() {
		LoginActivity login = toLogin();
		logIn(login, "13800000001", "abc123");
		assertTrue(follow(login) instanceof MainActivity);
		assertEquals(1, MainActivity.loginType);
		UserInfo u = UserInfo.getInstance(context());
		assertEquals(1, u.getUserid());
		assertEquals("13800000001", u.getAccount());
		// 推送: 别名为会员级别, 注册 id 随登录送到服务器
		assertEquals("student", context().getSharedPreferences("jpush", 0).getString("alias", null));
		// The registration id that the push library reports must equal the one the server stored
		// for this account, which shows the login request carried it.
		assertEquals(JPushInterface.getRegistrationID(context()), user("13800000001", "registrationId"));
	}

	@Test
	public void register() {
		LoginActivity login = toLogin();
		click(login, R.id.tv_register);
		WriteVerificationCodeActivity w = toWrite(follow(login), "13700000009");
		commit(w, smsCode("13700000009"), "pass99");
		assertTrue(follow(w) instanceof MainActivity);
		UserInfo u = UserInfo.getInstance(context());
		assertEquals("13700000009", u.getAccount());
		// The new account gets an id above 3, so it is not one of the accounts the tests start
		// with (ids 1 to 3).
		assertTrue(u.getUserid() > 3);
		assertEquals(JPushInterface.getRegistrationID(context()), user("13700000009", "registrationId"));
	}

	@Test
	public void readAgreement() throws Exception {
		LoginActivity login = toLogin();
		click(login, R.id.tv_register);
		WriteVerificationCodeActivity w = toWrite(follow(login), "13700000009");
		click(w, R.id.tv_aggrement);
		Activity a = follow(w);
		assertTrue(a instanceof RegiserAgreement);
		assertEquals("注册协议", title(a));
		String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/agreement.html", url);
		// Opening the asset throws if agreement.html is missing, so this proves the loaded URL
		// points at a real file.
		a.getAssets().open("agreement.html").close();
	}

	@Test
	public void resetPassword() {
		LoginActivity login = toLogin();
		click(login, R.id.tv_forget_pass);
		WriteVerificationCodeActivity w = toWrite(follow(login), "13800000002");
		// The reset path hides the agreement row that registration shows.
		assertFalse(w.findViewById(R.id.rl_agree).isShown());
		// the code goes to the phone only, and the server takes no reset without it
		assertNull(w.getIntent().getStringExtra("code"));
		// A reset posted without a code gets status 0 from the server.
		assertEquals(0, post("/web/findPwd.do", "account", "13800000002", "password", "newpw2").getIntValue("status"));
		// Appending a digit makes a seven-character code, which can never match the six-digit one.
		commit(w, smsCode("13800000002") + "0", "newpw1");
		waitUntil(() -> "验证码不对".equals(toast()));
		commit(w, smsCode("13800000002"), "newpw1");
		assertTrue(follow(w) instanceof MainActivity);

		// There is only one follow here: the cast holds because this later start goes from the
		// launcher straight to login, unlike toLogin's path through the guide.
		login = (LoginActivity) follow(start(LauncherActivity.class));
		logIn(login, "13800000002", "abc123");
		// The old password is refused after the reset.
		waitUntil(() -> "账号或密码错误".equals(toast()));
		logIn(login, "13800000002", "newpw1");
		assertTrue(follow(login) instanceof MainActivity);
	}

	@Test
	public void thirdPartyLogin() {
		LoginActivity login = toLogin();
		click(login, R.id.tv_login_wechat);
		// 未绑定: 状态 3, 打开注册, 注册时绑定平台 id
		WriteVerificationCodeActivity w = toWrite(follow(login), "13700000008");
		commit(w, smsCode("13700000008"), "pass88");
		assertTrue(follow(w) instanceof MainActivity);
		// The server keeps the platform id given at registration on the new user.
		assertEquals("stub-WEIXIN", user("13700000008", "thirdid"));
		assertEquals("Wechat", UserInfo.getInstance(context()).getThirdLoginType());

		// 下次用微信登录直接进入主界面
		login = start(LoginActivity.class);
		click(login, R.id.tv_login_wechat);
		// Now that the account is bound, the same platform button leads to the main screen, logged
		// in as the account registered above.
		assertTrue(follow(login) instanceof MainActivity);
		assertEquals("13700000008", UserInfo.getInstance(context()).getAccount());
	}

	@Test
	public void logOut() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_five);
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof CenterFragment) {
				// the profile reply stores the user again: let it come before logging out
				TextView name = f.getView().findViewById(R.id.tv_name);
				waitUntil(() -> "小明".equals(name.getText().toString()));
				f.getView().findViewById(R.id.ll_btn).performClick();
			}
		SetupActivity setup = (SetupActivity) follow(main);
		click(setup, R.id.btn4);
		LoginActivity login = (LoginActivity) follow(setup);
		// Logging out finishes both the main screen and the settings screen.
		assertTrue(main.isFinishing());
		assertTrue(setup.isFinishing());
		// The login form keeps the account that just logged out, while the stored user falls back
		// to id 0 and level tourist.
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
		UserInfo u = UserInfo.getInstance(context());
		assertEquals(0, u.getUserid());
		assertEquals("tourist", u.getLevel());
	}

	// ---------- 帮助 ----------

	/** The app's first start: LauncherActivity → GuideActivity → LoginActivity. */
	static LoginActivity toLogin() {
		return (LoginActivity) follow(follow(start(LauncherActivity.class)));
	}

	static void logIn(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		click(login, R.id.bt_login);
	}

	/** GetVerificationCodeActivity: the phone is asked for a code, then the code screen opens. */
	static WriteVerificationCodeActivity toWrite(Activity get, String phone) {
		((EditText) get.findViewById(R.id.et_account)).setText(phone);
		click(get, R.id.bt_get_code);
		return (WriteVerificationCodeActivity) follow(get);
	}

	static void fill(Activity w, String code, String password, String confirm) {
		((EditText) w.findViewById(R.id.et_code)).setText(code);
		((EditText) w.findViewById(R.id.et_password)).setText(password);
		((EditText) w.findViewById(R.id.et_confirm_password)).setText(confirm);
	}

	static void commit(Activity w, String code, String password) {
		fill(w, code, password, password);
		((CheckBox) w.findViewById(R.id.cb_isChecked)).setChecked(true);
		// The agreement box is ticked every time, since registration refuses to go on without it.
		click(w, R.id.bt_commit);
	}

	/** A login-gated tab: the "去登录" dialog opens; its yes button is returned. */
	static TextView gate(MainActivity main, int tab) {
		// The dialog from before the click is kept so that an older dialog still on record cannot
		// pass for the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		click(main, tab);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != before && d.isShowing());
		TextView yes = d.findViewById(R.id.tv_yes);
		assertEquals("去登录", yes.getText().toString());
		return yes;
	}


	/** The code the stand-in server "sent by SMS" to the phone. */
	static String smsCode(String phone) {
		long[] c = (long[]) ((java.util.Map<?, ?>) field(field(server, "store"), "codes")).get(phone);
		assertNotNull(c);
		// The server keeps the code as a long in the first slot of an array; %06d pads it, so 4217
		// becomes 004217.
		return String.format("%06d", c[0]);
	}

	/** A field of the stand-in server's user with that account. */
	static Object user(String account, String field) {
		// Scans every user in the server's store for the account; no match fails the test.
		for (Object u : ((java.util.Map<?, ?>) field(field(server, "store"), "users")).values())
			if (account.equals(field(u, "account")))
				return field(u, field);
		throw new AssertionError("no user " + account);
	}

}
