/*
 * Splash screen that waits two seconds, then goes to the guide, the main screen or login, and
 * ignores the Back key meanwhile.
 */
package com.bm.zhm.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.bm.zhm.R;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.ac_launcher);
		// The task runs once on the Timer's own thread after 2000 ms and then cancels the timer.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				goToNextActivity();
				timer.cancel();
			}
		}, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void goToNextActivity() {
		boolean isFirst = Utils.getBooleanSharePrekey(AppKey.SP_KEY_IS_FIRST,this);
			// A true first-launch flag read from shared preferences shows GuideActivity instead of
			// the main or login screen.
			if (isFirst) {
				Intent intent = new Intent();
				intent.setClass(LauncherActivity.this, GuideActivity.class);
				startActivity(intent);
				finish();
			} else {
				// A stored user id above 0 counts as logged in and opens MainActivity with login
				// type 1; otherwise the login screen opens.
				if(UserInfo.getInstance(this)!=null&&UserInfo.getInstance(this).getUserid()>0){
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					intent.putExtra(AppKey.USER_LOGIN_TYPE, 1);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} 
				finish();
			}
	}
}
