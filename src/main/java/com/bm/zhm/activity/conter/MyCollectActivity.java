/*
 * Hosts three fragment pages for the favorites screen under a row of three tabs, and keeps the
 * highlighted tab in step with the ViewPager. A tab click calls setColorBtn, which moves the pager
 * and swaps the highlight. A swipe fires onPageSelected, which clicks the matching tab, so both
 * routes share the same code. lastTextView and lastImageView remember the highlighted tab so that
 * only it has to be reset.
 */
package com.bm.zhm.activity.conter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.adapter.ViewPagerFragementAdapter;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.fragment.conter.CourseFreamget;
import com.bm.zhm.fragment.conter.MyNewsFreamget;
import com.bm.zhm.fragment.conter.UserVideoFreamget;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	@ViewInject(R.id.ll_btn1)
	private LinearLayout ll_btn1;
	@ViewInject(R.id.ll_btn2)
	private LinearLayout ll_btn2;
	@ViewInject(R.id.ll_btn3)
	private LinearLayout ll_btn3;
	@ViewInject(R.id.tv_btn1)
	private TextView tv_btn1;
	@ViewInject(R.id.tv_btn2)
	private TextView tv_btn2;
	@ViewInject(R.id.tv_btn3)
	private TextView tv_btn3;
	@ViewInject(R.id.iv_image1)
	private ImageView iv_image1;
	@ViewInject(R.id.iv_image2)
	private ImageView iv_image2;
	@ViewInject(R.id.iv_image3)
	private ImageView iv_image3;
	@ViewInject(R.id.vp)
	private ViewPager vp;
	/**
	 * These start as null and are set to the first tab in initView; setColorBtn dereferences them,
	 * so it must not run before initView.
	 */
	private TextView lastTextView = null;
	private ImageView lastImageView =null;
	private List<BaseFragment> list;
	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_mycollect);
		setTitle("我的收藏");
		list = new ArrayList<BaseFragment>();
		list.add(new UserVideoFreamget());
		list.add(new CourseFreamget());
		list.add(new MyNewsFreamget());
		// With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
		// recreate them.
		vp.setOffscreenPageLimit(3);
		vp.setAdapter(new ViewPagerFragementAdapter(getSupportFragmentManager(),list));
		vp.addOnPageChangeListener(this);
		// The first tab is taken as the highlighted one at start, matching page 0.
		lastTextView = tv_btn1;
		lastImageView = iv_image1;
	}





	@Override
	public void onPageScrollStateChanged(int state) {
		
	}





	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// There are exactly three fragments, so any position outside 0 to 2 does nothing.
		switch (position) {
		case 0:
			ll_btn1.performClick();
			break;
		case 1:
			ll_btn2.performClick();
			break;
		case 2:
			ll_btn3.performClick();
			break;
		}
	}
	
	@OnClick(R.id.ll_btn1)
	public void onClickBtn1(final View v){
		setColorBtn(0, iv_image1, tv_btn1);
	}
	
	@OnClick(R.id.ll_btn2)
	public void onClickBtn2(final View v){
		setColorBtn(1, iv_image2, tv_btn2);
	}
	
	@OnClick(R.id.ll_btn3)
	public void onClickBtn3(final View v){
		setColorBtn(2, iv_image3, tv_btn3);
	}
	
	private void setColorBtn(int option, ImageView iv_image, TextView tv_btn){
		// When reached from a tab click, this fires onPageSelected, which clicks the same tab and
		// comes back here; the inner setCurrentItem targets the page already shown, so ViewPager
		// fires no further callback and the re-entry stops after one level.
		vp.setCurrentItem(option);
		lastTextView.setTextColor(getResources().getColor(R.color.title_text_color));
		lastImageView.setVisibility(View.INVISIBLE);
		iv_image.setVisibility(View.VISIBLE);
		tv_btn.setTextColor(getResources().getColor(R.color.yellow));
		// Remember this tab so the next call can clear its highlight.
		lastTextView= tv_btn;
		lastImageView = iv_image;
	}
}
