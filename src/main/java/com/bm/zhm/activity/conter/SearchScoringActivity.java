/*
 * Searches videos by username with the text in the search box, ten rows per page, and the activity
 * itself is the request callback. A search starts from the keyboard's search action, and pulls
 * reload or extend it using whatever text is in the box at that moment. Page 1 replaces the rows
 * and later pages append, and the pull indicator is stopped after every response.
 */
package com.bm.zhm.activity.conter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.adapter.VideoItemAdapter;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.cache.DoubleCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 打分的视频记录搜索
 */
public class SearchScoringActivity extends BaseActivity implements  IRefreshData,PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Its current text is sent as username in every request, pulls included.
	 */
	@ViewInject(R.id.et_serach)
	private EditText et_serach;
	private PullToRefreshListView mPullToRefreshListView;
	private VideoItemAdapter homePageAdapter;
	/**
	 * Starts as an empty list so the adapter has rows to show before any search; a page-1 result
	 * replaces it.
	 */
	public List<InfoEntity> list ;

	private DoubleCache mDoubleCache;
	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_searchscoring);
		mDoubleCache = new DoubleCache(SearchScoringActivity.this);
		setViewGONE();
		list= new ArrayList<>();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		homePageAdapter = new VideoItemAdapter(SearchScoringActivity.this, list, this, mDoubleCache);
		mPullToRefreshListView.setAdapter(homePageAdapter);
		
		et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the search action is handled; returning true consumes it, and other actions
				// return false and keep their default behaviour.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Empty text sends nothing and shows a toast instead; text made only of spaces
					// is not empty here, so it is sent.
					if (!TextUtils.isEmpty(v.getText().toString())) {
						getData();
					}else {
						mToast.showToast("请输入内容");
					}
					flag = true;
				}
				return flag;
			}
		});
	}
	@OnClick(R.id.iv_finish)
	public void onClicKFinish(View v) {
		finish();
	}
	
	@OnClick(R.id.iv_del)
	public void onClickDel(View v) {
		// Clears only the box; the results shown stay until the next search.
		et_serach.setText("");
		
	}
	public void getData() {
		RequestParams params = new RequestParams();
		// currentUserid is added only when a user instance exists with a positive id; otherwise
		// the search is sent without it.
		if(UserInfo.getInstance(SearchScoringActivity.this)!=null&&UserInfo.getInstance(this).getUserid()>0){
			params.addBodyParameter("currentUserid", ""+UserInfo.getInstance(this).getUserid());
		}
		params.addBodyParameter("pageStart", "" + pageStart);
		params.addBodyParameter("username", et_serach.getText().toString());
		params.addBodyParameter("pageEnd","10");
		// The activity's own getResurlt receives the reply, with tag 1 and the progress dialog
		// shown.
		NetManager.doNetWork(this, "/person/likeQueryByUsername.do", HomePageVideoinfoEntity.class, params, this, 1, true);
	}

	@Override
	public void refresh() {
		pageStart = 1;
		if (list != null) {
			list.clear();
		}
		getData();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart = 1;
		getData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page moves forward before the request; a failed response steps it back.
		pageStart++;
		getData();
	}
	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity.getStatus() == 1) {
			if (entity instanceof HomePageVideoinfoEntity) {
				HomePageVideoinfoEntity.DataEntity videoData = ((HomePageVideoinfoEntity) entity).getData();
				if (pageStart == 1) {
					list = videoData.getInfo();
				}else {
					list.addAll(videoData.getInfo());
				}
				homePageAdapter.UpDate(list);
				setRefreshComplete(mPullToRefreshListView, videoData.getTotalpage()<=pageStart?false:true);
			}
		} else {
			// A next page that failed is asked for again on the next pull-up.
			if (pageStart > 1)
				pageStart--;
			mToast.showToast(entity.getMsg());
		}
		// Runs on every response, success or failure, so the pull indicator stops even when the
		// status is not 1.
		mPullToRefreshListView.onRefreshComplete();
	}

	

}
