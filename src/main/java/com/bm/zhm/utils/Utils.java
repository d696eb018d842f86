/*
 * Static helpers used across the app. The loading dialogs share one static slot, mDialog. Each
 * show method checks that the context is an Activity that is not finishing, closes any dialog
 * already showing, then stores and shows the new one, so at most one is open and closeDialog ends
 * it. Time helpers turn server times, millisecond counts and HH:mm:ss strings into display text or
 * milliseconds. The SharedPreferences helpers all use the zhm_config file.
 */
package com.bm.zhm.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bm.zhm.widget.ProDialoging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 工具类
 */
public class Utils {

	/** 本地保存的文件名 */
	private static final String SP_NAME = "zhm_config";
	/** 服务器时间格式，依次尝试 */
	private static final String[] TIME_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** 当前显示的加载框 */
	private static Dialog mDialog;

	/**
	 * 显示加载框
	 */
	public static void showProgressDialog(Context context) {
		if (!canShow(context)) {
			return;
		}
		closeDialog();
		mDialog = new ProDialoging(context);
		mDialog.show();
	}

	/**
	 * 显示带文字的加载框
	 */
	public static void showProgressDialog(Context context, String msg) {
		if (!canShow(context)) {
			return;
		}
		closeDialog();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Unlike showDownloadDialog, back still cancels this dialog; only outside taps are
		// ignored.
		dialog.setCanceledOnTouchOutside(false);
		mDialog = dialog;
		mDialog.show();
	}

	/**
	 * 下载用的加载框，不能取消，下载结束后由回调关闭
	 */
	public static void showDownloadDialog(Context context) {
		if (!canShow(context)) {
			return;
		}
		closeDialog();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在下载...");
		// Neither back nor outside taps can dismiss it, so it ends only through closeDialog or a
		// later show call.
		dialog.setCancelable(false);
		mDialog = dialog;
		mDialog.show();
	}

	// 对话框只能挂在未关闭的Activity上
	private static boolean canShow(Context context) {
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	/**
	 * 关闭加载框
	 */
	public static void closeDialog() {
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// 所在的Activity已经销毁
			}
			// Cleared even when dismiss threw, so the next show starts fresh and the old dialog's
			// Activity is no longer referenced here.
			mDialog = null;
		}
	}

	public static void makeToastAndShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 应用在外部存储上的目录，没有外部存储时返回空串
	 */
	public static String getSdcardPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			return "";
		}
		return dir.getPath();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
		// 1.5 is 7.5, plus 0.5 gives 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 把服务器时间(yyyy-MM-dd HH:mm:ss，或其前面一段，或毫秒数)转成pattern格式，解析不了的原样返回
	 */
	public static String getFormatTime(String pattern, String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		String trimmed = time.trim();
		// A digits-only string is taken as epoch milliseconds and formatted in the device time
		// zone.
		if (TextUtils.isDigitsOnly(trimmed)) {
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(trimmed)));
		}
		// Longest pattern first matters because parse need not consume the whole string. Trying
		// yyyy-MM-dd first would accept a full date-time and drop its time part.
		for (String p : TIME_PATTERNS) {
			try {
				Date date = new SimpleDateFormat(p, Locale.CHINA).parse(trimmed);
				return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		// When no pattern fits, the original input is returned untrimmed.
		return time;
	}

	/**
	 * 把时长(毫秒)转成pattern格式，如 mm:ss
	 */
	public static String getFormatTime(String pattern, long millis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// 时长不受时区影响
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		// For example, 90500 ms with mm:ss gives 01:30. In mm:ss, a duration of an hour or more
		// wraps, since hours are not shown.
		return format.format(new Date(millis));
	}

	/**
	 * 片段时长，end和start都是毫秒
	 */
	public static String getMill(int end, int start) {
		// Negative spans clamp to 0, so an end before start shows 00:00. For example, end 65000
		// and start 5000 give 01:00.
		return getFormatTime("mm:ss", Math.max(0, end - start));
	}

	/**
	 * HH:mm:ss 转成毫秒
	 */
	public static int date2TimeStamp(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		String[] parts = time.trim().split(":");
		double seconds = 0;
		try {
			for (String part : parts) {
				// Each part multiplies the running total by 60 before adding. So 01:02:03.5
				// becomes (1*60+2)*60+3.5 = 3723.5 s, returned as 3723500 ms, and both "90" and
				// "1:30" give 90 s.
				seconds = seconds * 60 + Double.parseDouble(part.trim());
			}
		} catch (NumberFormatException e) {
			// Any non-numeric part makes the whole result 0, the same as empty input.
			return 0;
		}
		return (int) Math.round(seconds * 1000);
	}

	/**
	 * 会员等级显示的文字
	 */
	public static String getLevel(String level) {
		// Null, empty and tourist all map to the visitor label; unknown levels are shown as given.
		if (TextUtils.isEmpty(level) || "tourist".equals(level)) {
			return "游客";
		} else if ("student".equals(level)) {
			return "学生";
		} else if ("teacher".equals(level)) {
			return "老师";
		}
		return level;
	}

	public static String UUIDGenerator() {
		// A random UUID with its four hyphens removed: 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 取视频第一帧，url可以是网络地址或本地路径
	 */
	public static Bitmap getBitThumbnailMap(String url) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// Any string starting with http, https included, goes through the overload that takes
			// request headers, passed empty. Anything else is treated as a local path.
			if (url.startsWith("http")) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			// Errors from setDataSource or frame extraction are RuntimeExceptions, caught below,
			// and leave the result null.
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | IOException e) {
				// 释放失败不影响结果
			}
		}
		return bitmap;
	}

	/**
	 * 保存图片，.png 存成PNG，其它存成JPEG
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// Missing parent folders are created first. A bare file name has no parent and skips this
		// step.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The extension check ignores case, so .PNG also gets PNG output; every other name is
			// written as JPEG at quality 90.
			if (path.toLowerCase(Locale.US).endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			out.flush();
		} catch (IOException e) {
			// Errors are only printed, and the caller gets no sign that the file was not written.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static SharedPreferences getSharePre(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getSharePreBykey(String key, Context context) {
		// A missing key reads as the empty string here and as 0 in getSharePrekey.
		return getSharePre(context).getString(key, "");
	}

	public static int getSharePrekey(String key, Context context) {
		return getSharePre(context).getInt(key, 0);
	}

	/**
	 * 没保存过时为true(第一次启动)
	 */
	public static boolean getBooleanSharePrekey(String key, Context context) {
		// GuideActivity stores false under SP_KEY_IS_FIRST, so from then on this reads false for
		// that key.
		return getSharePre(context).getBoolean(key, true);
	}

	public static void saveSharePre(String key, String value, Context context) {
		// commit writes to disk on the calling thread before returning, so a following read sees
		// the new value.
		getSharePre(context).edit().putString(key, value).commit();
	}

	public static void saveSharePre(String key, int value, Context context) {
		getSharePre(context).edit().putInt(key, value).commit();
	}

	public static void saveSharePre(String key, boolean value, Context context) {
		getSharePre(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 密码为6-16位字母或数字
	 */
	public static boolean isPassWord(String password) {
		// The pattern is anchored, so the whole string must be 6 to 16 ASCII letters or digits.
		// "abc12" and any 17-character string fail, and null is rejected without matching.
		return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hiddenKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// With no focused view, the decor view's window token still identifies this window, so the
		// keyboard can still be hidden.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
