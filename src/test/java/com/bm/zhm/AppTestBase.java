package com.bm.zhm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.content.Context;

import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.utils.Utils;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import zhm.server.Server;

/**
 * Tests' shared base: the stand-in server in-process, the settings pointed at it, media lengths for the host's
 * player, and driving the app's screens from one to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static Server server;

	@Before
	public void setUpHost() throws Exception {
		if (server == null) {
			server = Server.start(0);
			System.setProperty("zhm.host", server.baseUrl());
			System.setProperty("zhm.oss", server.baseUrl() + "/");
		} else {
			server.reset();
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(20000, 0));
		// the app keeps the user and the login type in statics, which outlive one test
		UserInfo.getInstance(context()).refreshUserInfo();
		MainActivity.loginType = 0;
		// so does Glide: a cover load whose reply the last test's looper dropped would hold up the same load here
		ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
	}

	/** Replies still on their way belong to this test: let them land before the next one starts. */
	@After
	public void drainReplies() throws Exception {
		Field f = HttpUtils.class.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A later start with a stored user, as the login screen leaves it. */
	protected static void storeUser(int userid, String account, String level) {
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, context());
		Utils.saveSharePre("user_info", "{\"userid\":" + userid + ",\"account\":\"" + account + "\",\"level\":\"" + level + "\"}", context());
		UserInfo.getInstance(context()).refreshUserInfo();
	}

	/** From the start to MainActivity as that stored user. */
	protected static MainActivity startLoggedIn(int userid, String account, String level) {
		storeUser(userid, account, level);
		return (MainActivity) follow(start(LauncherActivity.class));
	}

	/** Idles the main looper until cond holds (network replies arrive from worker threads). */
	protected static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		print(a);
		return a;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** Waits for the screen that a opens, and starts it as the system would. */
	@SuppressWarnings("unchecked")
	protected static Activity follow(Activity a) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
			return start(cls, next[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String title(Activity a) {
		TextView t = a.findViewById(R.id.tv_title);
		return t != null && t.isShown() ? t.getText().toString() : "";
	}

	private static void print(Activity a) {
		System.out.println("screen: " + a.getClass().getSimpleName() + " " + title(a));
	}

	/** The latest toast's text (the app's MyToast view or a plain toast), "" when none. */
	protected static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return "";
		TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast_content);
		return tv != null ? tv.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** A form POST straight to the stand-in server (test data, server state). */
	protected static JSONObject post(String path, String... kv) {
		try {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/zhuomei/mobile" + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(b.toString().getBytes("UTF-8"));
			}
			return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A private field's value: app state, or the stand-in server's store, that no screen shows. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
