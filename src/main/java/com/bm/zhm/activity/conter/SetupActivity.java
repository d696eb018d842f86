/*
 * Settings screen with buttons for feedback, clearing the cache, changing the password and logging
 * out. Clearing the cache first asks in a confirmation dialog, whose yes callback starts a
 * background task that deletes what lies under the app's storage path, with a progress dialog
 * shown around the work. Logging out saves a user record that keeps only the account, reloads the
 * shared user instance, closes the main activity and opens the login screen.
 */
package com.bm.zhm.activity.conter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.MyDialog;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 设置界面
 */
public class SetupActivity extends BaseActivity implements MyDialog.CallBackListener{
	private Handler handler;

	@Override
	public void initView() {
		setTitle("设置");
		setChildrenContentView(R.layout.ac_setup);
		// Created without a Looper argument, so it binds to the thread running initView; it shows
		// the cache-cleared toast for any message, whatever its contents.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(SetupActivity.this, "清除缓存成功", Toast.LENGTH_SHORT).show();
			}
		};
	}
	/**
	 * 意见反馈
	 */
	@OnClick(R.id.btn1)
	public void onClickBtn1(View v) {
		InputActivity(FeedbackActivity.class, null);
	}
	/**
	 * 清除缓存
	 */
	@OnClick(R.id.btn2)
	public void onClickBtn2(View v) {
		 // Type 1 reaches setYes, which does not check it.
		 new MyDialog(this, "", "确定清除缓存吗？", this,1);
	}
	/**
	 * 修改密码
	 */
	@OnClick(R.id.btn3)
	public void onClickBtn3(View v) {
		InputActivity(RevisePasswordActivity.class, null);
	}

	/**
	 * 退出登录
	 */
	@OnClick(R.id.btn4)
	public void onClickBtn4(View v) {
		 
		// A fresh record holding only the account is saved as JSON under "user_info", so the other
		// stored fields are cleared.
		UserInfo info = new UserInfo();
		info.setAccount(UserInfo.getInstance(SetupActivity.this).getAccount());
		Utils.saveSharePre("user_info", JSON.toJSONString(info), SetupActivity.this);
		// Runs after the save, so whatever it reloads reads the cleared record.
		UserInfo.getInstance(SetupActivity.this).refreshUserInfo();
		// The main activity is closed, the login screen opened, and this screen finished, in that
		// order.
		destoryActivity(MainActivity.getInstance());
		InputActivity(LoginActivity.class, null);
		finish();
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread, where the dialogs and toast belong,
	 * and doInBackground runs on a worker thread; the context is kept for those dialogs and the
	 * toast.
	 */
	class DeleteCacheTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		public DeleteCacheTask(Context context) {
			this.context = context;
		}

		protected void onPreExecute() {
			Utils.showProgressDialog(context, "正在清除...");
		}

		protected Void doInBackground(Void... params) {
			
			String url = Utils.getSdcardPath(context);
			// The result is not used, and the storage folder itself stays; only what lies inside
			// it is deleted.
			delAllFile(url);
			return null;
		}
		protected void onPostExecute(Void result) {
			Utils.closeDialog();
			Toast.makeText(context, "数据清除完毕！", Toast.LENGTH_SHORT).show();
		}

		/**
		 * 删除指定文件夹下所有文件
		 * 
		 * @param path
		 *            文件夹完整绝对路径
		 */

		private boolean delAllFile(String path) {
			boolean flag = false;
			File file = new File(path);
			// A missing path or a plain file returns false without deleting anything.
			if (!file.exists()) {
				return flag;
			}
			if (!file.isDirectory()) {
				return flag;
			}
			String[] tempList = file.list();

			for (int i = 0; i < tempList.length; i++) {
				File temp = null;
				// Avoids a doubled separator when the path already ends with one.
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				// Files are deleted directly; subfolders are emptied recursively and then removed.
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					delAllFile(path + "/" + tempList[i]);// //先删除文件夹里面的文件
					delFolder(path + "/" + tempList[i]);// //再删除空文件夹

					// True only when at least one subfolder was handled; a folder holding only
					// files still returns false.
					flag = true;
				}
			}
			return flag;
		}

		private void delFolder(String folderPath) {

			try {
				// File.delete removes only an empty folder, so the folder is emptied first; any
				// exception is printed and swallowed.
				delAllFile(folderPath); // 删除完里面所有内容
				String filePath = folderPath;
				filePath = filePath.toString();
				java.io.File myFilePath = new java.io.File(filePath);
				myFilePath.delete(); // 删除空文件夹
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setYes(int type) {
		new DeleteCacheTask(SetupActivity.this).execute();
	}


}
