/*
 * Checks the ways the login and registration screens refuse input, and what an unbound platform
 * login hands to the registration screen. Local checks show their toast at once, so the test reads
 * it directly, while checks the server answers are awaited with waitUntil. It reuses
 * AccountJobsTest's static helpers to reach the login and code screens.
 */
package com.bm.zhm;

import static com.bm.zhm.AccountJobsTest.fill;
import static com.bm.zhm.AccountJobsTest.logIn;
import static com.bm.zhm.AccountJobsTest.toLogin;
import static com.bm.zhm.AccountJobsTest.toWrite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.WriteVerificationCodeActivity;
import com.bm.zhm.entity.UserInfo;

import org.junit.Test;

/** The account rules: refused logins, refused registrations, what each platform hands to registration. */
public class AccountRulesTest extends AppTestBase {

	@Test
	public void loginRefused() {
		LoginActivity login = toLogin();
		click(login, R.id.bt_login);
		assertEquals("请输入您的账号", toast());
		((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
		click(login, R.id.bt_login);
		assertEquals("请输入您的密码", toast());

		logIn(login, "13800000001", "abc124");
		waitUntil(() -> "账号或密码错误".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login stores no user: the id stays at 0.
		assertEquals(0, UserInfo.getInstance(context()).getUserid());
	}

	@Test
	public void registerRefused() {
		LoginActivity login = toLogin();
		click(login, R.id.tv_register);
		Activity get = follow(login);
		EditText phone = get.findViewById(R.id.et_account);
		phone.setText("23800000001");
		click(get, R.id.bt_get_code);
		// A number that does not start with 1 is refused before any request is sent; an already
		// registered number is refused by the server.
		assertEquals("请输入正确的的手机号码", toast());
		phone.setText("13800000001");
		click(get, R.id.bt_get_code);
		waitUntil(() -> "该手机号已注册".equals(toast()));
		assertNull(shadowOf(get).getNextStartedActivity());

		// 验证码由服务器核对, 其余在发出前拦下
		WriteVerificationCodeActivity w = toWrite(get, "13700000009");
		String code = AccountJobsTest.smsCode("13700000009");
		// Picks a code that surely differs from the real one: 111111 when the real code happens to
		// be 000000.
		fill(w, "000000".equals(code) ? "111111" : "000000", "pass99", "pass99");
		((CheckBox) w.findViewById(R.id.cb_isChecked)).setChecked(true);
		click(w, R.id.bt_commit);
		waitUntil(() -> "验证码不对".equals(toast()));
		assertNull(shadowOf(w).getNextStartedActivity());
		fill(w, code, "pass99", "pass98");
		click(w, R.id.bt_commit);
		// From here on each refusal appears with no wait, so the mismatch, agreement and password
		// checks run before anything is sent, and the code is already right.
		assertEquals("两次密码输入不一致", toast());
		fill(w, code, "pass99", "pass99");
		((CheckBox) w.findViewById(R.id.cb_isChecked)).setChecked(false);
		click(w, R.id.bt_commit);
		assertEquals("请先同意注册协议", toast());
		// Five characters with a hyphen break the password rule of 6 to 16 letters or digits.
		fill(w, code, "pa-99", "pa-99");
		((CheckBox) w.findViewById(R.id.cb_isChecked)).setChecked(true);
		click(w, R.id.bt_commit);
		assertEquals("密码须为6-16位字母或数字", toast());
	}

	@Test
	public void platformsHandTheirProfileToRegistration() {
		LoginActivity login = toLogin();
		handsOver(login, R.id.tv_login_qq, "QQ", "qq");
		handsOver(login, R.id.tv_login_weibo, "SINA", "twitter");
	}

	/** An unbound platform login opens registration with the platform's id, name, avatar and type. */
	private static void handsOver(LoginActivity login, int id, String platform, String type) {
		click(login, id);
		// The extras are read from the intent of the screen that the platform login opened.
		Intent i = follow(login).getIntent();
		assertEquals(platform + "用户", i.getStringExtra("screenName"));
		assertEquals("http://head.invalid/stub-" + platform + ".png", i.getStringExtra("profileImageUrl"));
		assertEquals("stub-" + platform, i.getStringExtra("thirdid"));
		assertEquals(type, i.getStringExtra("thirdtype"));
	}
}
