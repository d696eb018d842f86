/*
 * Gives every screen of the app a shared base. onCreate loads a frame layout with a title bar,
 * builds the toast helper and the title controller, and then calls the subclass's initView, which
 * usually inflates its own layout into the frame through setChildrenContentView. Title-bar calls
 * are passed on to the TitBar held in mTitBar. It also adds text, navigation, pull-to-refresh,
 * phone and password helpers, and a static list of activities that finishAll closes together. A
 * default network-result handler toasts failures, and push and analytics hooks run in onResume and
 * onPause.
 */
package com.bm.zhm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bm.zhm.R;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.manager.MyToastManager;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.utils.TitBar;
import com.bm.zhm.utils.TitleControl;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements TitBar,
		View.OnClickListener,BaseCallResurlt {

	/**
	 * Receives every TitBar call below. It is set in onCreate before initView runs, and
	 * setTitleMode can swap it for another implementation.
	 */
	private TitBar mTitBar;
	/**
	 * Page index sent by subclasses' list requests. It is reset to 1 for a fresh load and
	 * incremented for the next page.
	 */
	public int pageStart = 1;// 分页开始页码
	public MyToastManager mToast;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout must be set before the title controller looks up ll_title_layout.
		// initView runs last so subclasses can already use mToast and the title methods.
		setContentView(R.layout.ac_base_layout);
		mToast = new MyToastManager(this);
		mTitBar = new TitleControl(findViewById(R.id.ll_title_layout), this);
		initView();
	}
	
	protected void setChildrenContentView(int layoutId) {
		FrameLayout flContent = (FrameLayout) findViewById(R.id.fl_base_layout);
		View view = LayoutInflater.from(this).inflate(layoutId, null);
		flContent.addView(view);
		// ViewUtils.inject runs after the child view is added, so annotated fields and @OnClick
		// handlers can find views from both the base and child layouts.
		ViewUtils.inject(this);
	}

	/**
	 * Replaces the title handler used by every forwarding method below.
	 */
	public void setTitleMode(TitBar mTitBar) {
		this.mTitBar = mTitBar;
	}
	public abstract void initView();

	@Override
	public void setTitle(String title) {
		mTitBar.setTitle(title);
	}

	@Override
	public void setImageLeft(int image) {
		mTitBar.setImageLeft(image);
	}

	@Override
	public void setImageRight(int resId) {
		mTitBar.setImageRight(resId);
	}

	@Override
	public void setImageRightNext(int resId) {
		mTitBar.setImageRightNext(resId);
	}

	@Override
	public void setLeftVisible() {
		mTitBar.setLeftVisible();
	}

	@Override
	public void setLeftGONE() {
		mTitBar.setLeftGONE();
	}

	@Override
	public void setRightVisible() {
		mTitBar.setRightVisible();
	}

	@Override
	public void setRightGONE() {
		mTitBar.setRightGONE();
	}

	@Override
	public void setViewGONE() {
		mTitBar.setViewGONE();
	}

	@Override
	public void setViewVisible() {
		mTitBar.setViewVisible();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View getImageRight() {
		return mTitBar.getImageRight();
	}

	/**
	 * Loads the image at pic into picIv, passing the ic_a1 drawable as the placeholder image.
	 */
	public void getImageLoader(String pic, ImageView picIv) {
		HttpImage.loadImage(this, pic, picIv, getResources().getDrawable(
				R.drawable.ic_a1));
	}

	/**
	 * 设置textview的文本
	 * 
	 * @param id
	 *            id
	 * @param content
	 *            内容
	 */
	public void setText(int id, String content) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(content);
	}

	/**
	 * 设置EditText的文本
	 * 
	 * @param id
	 *            id
	 * @param content
	 *            内容
	 */
	public void setTextEditText(int id, String content) {
		EditText eT = (EditText) findViewById(id);
		eT.setText(content);
	}

	/**
	 * 获取TextView里面的内容
	 * 
	 * @param id
	 * @return
	 */
	public String getTextContent(int id) {
		TextView tv = (TextView) findViewById(id);
		return tv.getText().toString().trim();
	}

	/**
	 * 获取EditText里面的内容
	 * 
	 * @param id
	 * @return
	 */
	public String getEditTextContent(int id) {
		EditText eT = (EditText) findViewById(id);
		return eT.getText().toString().trim();
	}

	/**
	 * Starts activityClass with the optional extras and keeps this screen open.
	 */
	public void InputActivity(Class<?> activityClass, Bundle bundle) {
		InputActivity(activityClass, bundle, false);
	}

	/**
	 * A null bundle starts the target without extras. With isFinish true, this screen is finished
	 * right after the start call, so Back does not return here.
	 */
	public void InputActivity(Class<?> activityClass, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Same as InputActivity, but the result comes back to onActivityResult under requestCode.
	 */
	public void InputActivityForResult(Class<?> activityClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 下拉上拉
	 * */
	public void initHeadFoot(PullToRefreshAdapterViewBase pull_refresh_list) {
		// getLoadingLayoutProxy(true, false) targets only the header shown when pulling down; the
		// (false, true) call below targets only the footer used for loading more.
		ILoadingLayout startLabels = pull_refresh_list.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = pull_refresh_list.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
	}

	/**
	 * 设置下拉刷新结束后状态
	 * */
	public void setRefreshComplete(PullToRefreshListView pull_refresh_list,
			boolean hasMoreData) {
		// Without more data the mode drops to PULL_FROM_START, which turns off pull-up loading
		// until a later call passes hasMoreData as true.
		pull_refresh_list.onRefreshComplete();
		pull_refresh_list
				.setMode(hasMoreData ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 验证手机号
	 * */
	public boolean isPhoneNumber(String phone) {
		// Accepts exactly 11 digits, starting with 1 and then 3, 4, 5, 7 or 8. For example,
		// 13800000000 passes, while 12800000000 and 1380000000 fail.
		String telRegex = "^[1][34578][0-9]{9}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 *  密码合法验证
	 * */
	public boolean passwordIsLegal(EditText accountEdit) {
		// Counts the untrimmed text, so spaces count. Valid lengths are 6 to 16 inclusive: 5
		// characters toasts the too-short message and 17 the too-long one, and both return false.
		int count = accountEdit.getText().toString().length();
		boolean isLeyal = true;
		if (count < 6) {
			isLeyal = false;
			Toast.makeText(this, "密码小于6位", Toast.LENGTH_SHORT).show();
		} else {
			if (count > 16) {
				isLeyal = false;
				Toast.makeText(this, "密码大于16位", Toast.LENGTH_SHORT).show();
			}
		}
		return isLeyal;
	}

	/**
	 * Activities queued to be closed together by finishAll. The list is shared by all screens, and
	 * each entry is dropped again in its own onDestroy.
	 */
	private static List<Activity> destroyActivitys = new ArrayList<Activity>();

	public static void addToDestroy(Activity activity) {
		// Adds the activity only once. The contains check is skipped when the list is empty
		// because nothing can match.
		if (destroyActivitys != null && destroyActivitys.size() > 0) {
			if (!destroyActivitys.contains(activity)) {
				destroyActivitys.add(activity);
			}
		} else {
			destroyActivitys.add(activity);
		}

	}

	public static void destoryActivity(Activity activity) {
		activity.finish();
	}

	public static void finishAll() {
		// Finishes every queued activity and then empties the list, so a later call does not
		// finish them again.
		if (destroyActivitys != null && destroyActivitys.size() > 0) {
			for (Activity act : destroyActivitys) {
				destoryActivity(act);
			}
			destroyActivitys.clear();
		}
	}

	@Override
	public void getResurlt(BaseEntity baseEntity) {
		// Default handling for responses: any status other than 1 shows the server message.
		// Subclasses may call this through super before their own handling.
		if (1 != baseEntity.getStatus()) {
			mToast.showToast(baseEntity.getMsg());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Passes resume to the push, analytics and statistics SDKs so each can track the visible
		// screen; the onPause calls mirror these.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the shared close list so finishAll does not keep a destroyed
		// screen.
		destroyActivitys.remove(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
