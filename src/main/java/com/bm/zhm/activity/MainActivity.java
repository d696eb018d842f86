/*
 * Main screen with a bottom bar of four fragment tabs and a middle button that opens video
 * recording. A tab click recolors the tab icons, sets the title bar through setTitle and switches
 * fragments with changeFragment, which hides the old fragment and adds or shows the new one so
 * each keeps its views. The fifth tab and the record button first pass
 * LoginVerifyManager.verify(). The static loginType comes from the launching intent, and the
 * static instance holds the last initialized activity.
 */
package com.bm.zhm.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.app.App;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.fragment.CenterFragment;
import com.bm.zhm.fragment.HomePageFragment;
import com.bm.zhm.fragment.PublishFragment;
import com.bm.zhm.fragment.UserShareFragment;
import com.bm.zhm.fragment.VideoFragment;
import com.bm.zhm.manager.LoginVerifyManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	private LinearLayout mMainTab;
	private TextView mOneTab;
	private TextView mTwoTab;
	private ImageView mThreeTab;
	private TextView mFourTab;
	private TextView mFiveTab;
	private List<TextView> tabViews;
	private static MainActivity instance;
	private int[] itemsIcon;
	private String[] itemsName;
	private HomePageFragment mHomePage;
	private UserShareFragment mUserShare;
	private PublishFragment mPublish;
	private VideoFragment mVideo;
	private CenterFragment mCenter;
	/**
	 * Holds the view id of the last tab clicked; 0 matches no view, so the first click on any tab
	 * is handled.
	 */
	private int currentId = 0;// 初始Tab ID
	private BaseFragment curFragment = null;// 当前的Fragment
	public static int loginType = 0;
	private LoginVerifyManager loginManager;

	@Override
	public void initView() {
		App.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		App.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		setChildrenContentView(R.layout.activity_main);
		initTabs();
		setLeftGONE();
		instance = this;
		loginManager = new LoginVerifyManager(this);
	}

	private void initTabs() {
		tabViews = new ArrayList<TextView>();
		// setHomePage reads itemsIcon[0..3] and setTextColor indexes tabViews by itemsIcon
		// position, so the array must have exactly four entries.
		itemsIcon = getResources().getIntArray(R.array.tab_item_icon);
		itemsName = getResources().getStringArray(R.array.tab_item);
		mOneTab = (TextView) findViewById(R.id.tv_main_one);
		mTwoTab = (TextView) findViewById(R.id.tv_main_two);
		mThreeTab = (ImageView) findViewById(R.id.tv_main_three);
		mFourTab = (TextView) findViewById(R.id.tv_main_four);
		mFiveTab = (TextView) findViewById(R.id.tv_main_five);
		mOneTab.setOnClickListener(this);
		mTwoTab.setOnClickListener(this);
		mThreeTab.setOnClickListener(this);
		mFourTab.setOnClickListener(this);
		mFiveTab.setOnClickListener(this);
		// Only the four text tabs are listed, in the order one, two, four, five, so list index j
		// pairs with itemsIcon[j].
		tabViews.add(mOneTab);
		tabViews.add(mTwoTab);
		tabViews.add(mFourTab);
		tabViews.add(mFiveTab);
		mHomePage = new HomePageFragment();
		mUserShare = new UserShareFragment();
		mPublish = new PublishFragment();
		mVideo = new VideoFragment();
		mCenter = new CenterFragment();

		Intent intent = getIntent();
		// Defaults to 1 when the extra is absent; LoginActivity sends 0 for visitors and 1 after
		// login.
		loginType = intent.getIntExtra(AppKey.USER_LOGIN_TYPE, 1);
		setHomePage(0);
		getImageRight().setOnClickListener(this);

	}

	/**
	 * 设置主页选中效果
	 * 
	 * @param position
	 */
	private void setHomePage(int position) {
		switch (position) {
		case 0:
			setTextColor(mOneTab, itemsIcon[0]);
			setTitle(itemsIcon[0]);
			changeFragment(curFragment, mHomePage, false, false);
			curFragment = mHomePage;
			break;
		case 1:
			setTextColor(mTwoTab, itemsIcon[1]);
			setTitle(itemsIcon[1]);
			changeFragment(curFragment, mUserShare, false, false);
			curFragment = mUserShare;
			break;
		case 2:
			setTextColor(mFourTab, itemsIcon[2]);
			setTitle(itemsIcon[2]);
			changeFragment(curFragment, mVideo, false, false);
			curFragment = mVideo;
			break;
		case 3:
			setTextColor(mFiveTab, itemsIcon[3]);
			setTitle(itemsIcon[3]);
			changeFragment(curFragment, mCenter, false, false);
			curFragment = mCenter;
			break;
		default:
			break;
		}

	}

	/**
	 * 获取 图片
	 * 
	 * @param name
	 *            图片命名
	 * @return 图片资源id
	 */
	private int getDrawable(String name) {
		// getIdentifier returns 0 when no drawable has that name.
		return this.getResources().getIdentifier(name, "drawable", getPackageName());
	}

	/**
	 * 设置标题
	 * 
	 * @param id
	 */
	@Override
	public void setTitle(int id) {
		// id is compared with the fixed codes 100, 101, 103 and 104; 101 and 103 show a search
		// image tagged with the tab name that onClick reads, 104 hides the title view and returns
		// early, and any other value uses itemsName[2].
		String title = "";
		if (id == 100) {
			title = itemsName[0];
			setRightGONE();
		} else if (id == 101) {
			title = itemsName[1];
			setRightVisible();
			setImageRight(R.drawable.search);
			getImageRight().setTag(itemsName[1]);
		} else if (id == 103) {
			title = itemsName[3];
			setRightVisible();
			setLeftGONE();
			setImageRight(R.drawable.search);
			getImageRight().setTag(itemsName[3]);
		} else if (id == 104) {
			setViewGONE();
			setRightGONE();
			return;
		} else {
			setRightGONE();
			title = itemsName[2];
		}
		setViewVisible();
		super.setTitle(title);
	}

	/**
	 * 切换fragment，canBack是否添加到回退栈
	 */
	public void changeFragment(Fragment currentFg, Fragment newFg, boolean canBack, boolean isRefresh) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Without isRefresh the old fragment is only hidden, so switching back shows it again
		// without recreating it.
		if (isRefresh) {
			transaction.replace(R.id.realtabcontent, newFg);
		} else {
			if (currentFg != null) {
				transaction.hide(currentFg);
			}
			if (!newFg.isAdded()) {
				transaction.add(R.id.realtabcontent, newFg);
			} else {
				transaction.show(newFg);
			}
		}
		if (canBack) {
			transaction.addToBackStack(null);
		}
		// The commit goes through even after the activity state is saved, and the switch is lost
		// if that state is later restored.
		transaction.commitAllowingStateLoss();

	}

	@Override
	public void setLeftGONE() {
		super.setLeftGONE();
	}

	@Override
	public void setRightVisible() {
		super.setRightVisible();
	}

	@Override
	public void setImageRight(int id) {
		super.setImageRight(id);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void setTextColor(View v, int id) {
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			for (int i = 0; i < tabViews.size(); i++) {
				if (tabViews.get(i) == tv) {
					tv.setTextColor(getResources().getColor(R.color.yellow));
				} else {
					tabViews.get(i).setTextColor(getResources().getColor(R.color.title_text_color));
				}
			}

			// The entry whose code equals id gives the clicked tab icon_tab_select_<id>, and every
			// other tab j gets icon_tab_<itemsIcon[j]>.
			for (int j = 0; j < itemsIcon.length; j++) {
				if (itemsIcon[j] == id) {
					tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(getDrawable("icon_tab_select_" + id)), null, null);
				} else {
					tabViews.get(j).setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(getDrawable("icon_tab_" + itemsIcon[j])), null, null);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		// currentId is set before verify runs, so a failed verify on tab five still marks it
		// current, and a second click comes here and verifies again.
		if (currentId == v.getId()) {
			if(currentId==R.id.tv_main_five||currentId==R.id.tv_main_three){
				loginManager.verify();
			}
			return;
		} else {
			// The search button and the record button leave currentId unchanged, so the selected
			// tab stays as it was.
			if (v.getId() != R.id.rl_right) {
				if (v.getId() != R.id.tv_main_three)
					currentId = v.getId();
			}
			switch (v.getId()) {
			case R.id.tv_main_one:
				setTextColor(v, itemsIcon[0]);
				setTitle(itemsIcon[0]);
				changeFragment(curFragment, mHomePage, false, false);
				curFragment = mHomePage;
				break;
			case R.id.tv_main_two:
				setTextColor(v, itemsIcon[1]);
				setTitle(itemsIcon[1]);
				changeFragment(curFragment, mUserShare, false, false);
				curFragment = mUserShare;
				break;
			case R.id.tv_main_three:
				if(loginManager.verify()){
					InputActivity(RecordVideoActivity.class, null);
				}
				
				break;
			case R.id.tv_main_four:
				setTextColor(v, itemsIcon[2]);
				setTitle(itemsIcon[2]);
				changeFragment(curFragment, mVideo, false, false);
				curFragment = mVideo;
				break;
			case R.id.tv_main_five:
				if(loginManager.verify()){
					setTextColor(v, itemsIcon[3]);
					setTitle(itemsIcon[3]);
					changeFragment(curFragment, mCenter, false, false);
					curFragment = mCenter;
				}
				break;
			case R.id.rl_right:
				// The tag set in setTitle decides which search screen opens.
				String title = (String) v.getTag();
				if (title.equals(itemsName[1])) {
					InputActivity(UserShareSearchActivity.class, null);
				} else if (title.equals(itemsName[3])) {
					InputActivity(ClassSearchResultActivity.class, null);
				}
				break;
			default:
				break;
			}
		}
	}

	public static MainActivity getInstance() {
		return instance;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent sent to an existing instance sets loginType to 1 without reading its
		// extras.
		loginType = 1;
	}

}
