/*
 * Shows the current user's collected news in a pull-to-refresh list, loading 10 items per page,
 * and lets the user remove an item from the collection. Every request goes through
 * NetManager.doNetWork with a tag, and all replies land in mBaseCallResurlt. Tag 1 replaces the
 * list with the first page, and tag 2 appends a later page. Tag 2 is also used for the collect
 * call, so the callback tells the two apart by the reply's entity type. Each refresh path sets the
 * pageStart counter (reset to 1 or incremented) before calling doWork, which reads it into the
 * request.
 */
package com.bm.zhm.fragment.conter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.homepage.NewsDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.MyNews;
import com.bm.zhm.entity.MyNewsEntity;
import com.bm.zhm.entity.MyNewsinfo;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.Cancel_Collection_Dialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 描述：我的资讯的fragment界面
 */
public class MyNewsFreamget extends BaseFragment implements Cancel_Collection_Dialog.CallBackOnClickListeners, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView pull_refresh_list;
	/**
	 * Stays null until the first list reply arrives; the item-click and dialog handlers index
	 * straight into it.
	 */
	private List<MyNews> list;
	private BaseCommonAdapter mBaseCommonAdapter;
	private UserInfo mUserInfo;
	
	@Override
	public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
		// mUserInfo is set here and read by every later doWork call to supply the user id.
		mUserInfo=UserInfo.getInstance(getActivity());
		return inflater.inflate(R.layout.listview_fragment, null);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// 界面可见时更新数据
			pageStart=1;
			// Tag 1 makes the reply replace the whole list rather than append to it.
			doWork(mUserInfo.getUserid()+"", 10, 1, true);
		}
	}
	
	@Override
	public void initView(View v) {
		pull_refresh_list = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		// Row clicks open the detail page; clicks on a row's pop button are wired separately in
		// MyonClick.
		pull_refresh_list.setOnItemClickListener(this);
		//设置PullToRefresh的模式
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(pull_refresh_list);
		//设置上拉刷新下载更多的监听器
		pull_refresh_list.setOnRefreshListener(this);
		// 给上拉刷新列表设置adpter
		pull_refresh_list.setAdapter(mBaseCommonAdapter = new BaseCommonAdapter<MyNews>(getActivity(),list,
				R.layout.item_mycollectnews) {
			@Override
			public void convert(ViewHolder helper, MyNews item,int position) {
				// MyonClick fills the row's views and registers itself on the pop button, storing
				// the row position as that button's tag.
				new MyonClick(helper,item,position);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void doWork(String id,int pageEnd,int tag,boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentUserid", id);
		params.addBodyParameter("pageEnd", pageEnd+"");
		params.addBodyParameter("pageStart", pageStart+"");
		NetManager.doNetWork(getActivity(), "/person/collect4mes.do", MyNewsEntity.class, params, mBaseCallResurlt, tag, isShow);
	}
	
	/** 请求返回结果 */
	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity entity) {
			if (entity.getStatus() == 1) {
				// A tag 2 reply that is not a MyNewsEntity can only come from collector. A tag 2
				// MyNewsEntity comes from pull-up paging and falls through to the append branch.
				if (entity.getTag() == 2 && !(entity instanceof MyNewsEntity)) {
					// 收藏操作成功，刷新列表
					pageStart=1;
					doWork(mUserInfo.getUserid()+"", 10, 1, false);
				} else if (entity instanceof MyNewsEntity) {
					MyNewsinfo info = ((MyNewsEntity) entity).getData();
					List<MyNews> mlist = info.getInfo();
					// A page that comes before any tag 1 reply has set list becomes the list.
					if (entity.getTag() == 1 || list == null) {
						list=mlist;
					}else{
						list.addAll(mlist);
					}
					// The adapter is given the current list after every page, so it always shows
					// the merged result.
					mBaseCommonAdapter.UpDate(list);
					/* 判断是否有数据，若最后一页则没有更多数据可加载并给出提示 */
					setRefreshComplete(pull_refresh_list, info.isNext());
				}
				
			} else {
				// Only tags 1 and 2 can have a refresh gesture in progress. Passing false ends it
				// as if there were no next page.
				if (entity.getTag() == 1 || entity.getTag() == 2) {
					setRefreshComplete(pull_refresh_list, false);
				}
				// 请求错误显示提示
				Utils.makeToastAndShow(getActivity(), entity.getMsg());
			}
		}
	
	};
	
	class MyonClick implements View.OnClickListener{
		public MyonClick(ViewHolder helper,MyNews item,int position){
			helper.getView(R.id.im_pop_btn).setOnClickListener(this);
			helper.getView(R.id.im_pop_btn).setTag(position);
			ImageView tv_image = helper.getView(R.id.tv_image);
			TextView tv_title = helper.getView(R.id.tv_title);
			TextView tv_content = helper.getView(R.id.tv_content);
			TextView tv_time = helper.getView(R.id.tv_time);
			tv_title.setText(item.getTitle());
			tv_content.setText(item.getAbstracts());
			tv_time.setText(item.getCreatetime());
			HttpImage.loadImage(getActivity(), item.getImagePath(), tv_image, null);
			
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_pop_btn:
				// The dialog reports the user's choice back through getCallBackOnClickListener,
				// along with the row position read from the button tag.
				new Cancel_Collection_Dialog(getActivity(), "取消收藏", "取消",MyNewsFreamget.this,(Integer)v.getTag());
				break;
			
			}
		}
	}
	@Override
	public void getCallBackOnClickListener(int type, int position) {
		// Only choice 1 acts; any other type is ignored.
		if (type==1) {
			MyNews mNews = list.get(position);
			collector(mNews.getId(), mNews.getIscoll());
		}
	}
	private void collector(String newsId, int isColl) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", UserInfo.getInstance(getActivity()).getUserid()+ "");
		params.addBodyParameter("id", newsId);
		// An item with iscoll 0 is sent ok=1 (collect); any other value is sent ok=2 (cancel). For
		// items already in this collection list, that normally means cancel.
		if (isColl == 0) {
			params.addBodyParameter("ok", "1");// 收藏
		} else {
			params.addBodyParameter("ok", "2");// 取消收藏
		}
		// Tag 2 with a plain BaseEntity is what lets the callback recognise this as a collect
		// change and reload from page 1.
		NetManager.doNetWork(getActivity(), "/index/collectNews.do", BaseEntity.class, params, mBaseCallResurlt, 2, true);
	}
	
	/** 点击进入资讯详情 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bd = new Bundle();
		// The pull-to-refresh list counts its header row in position, so clicking the first item
		// gives position 1, which maps to index 0.
		MyNews myNews = list.get(position-1);
		bd.putString("url", myNews.getContent());
		bd.putString("iscoll", myNews.getIscoll() + "");
		bd.putString("newsid", myNews.getId() + "");
		InputActivity(NewsDetailActivity.class, bd);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart=1;
		doWork(mUserInfo.getUserid()+"", 10, 1, false);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After the first page, pageStart is 1; a pull-up raises it to 2 and requests page 2 with
		// tag 2, so the reply is appended.
		pageStart++;
		doWork(mUserInfo.getUserid()+"", 10, 2, false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回时更新数据
		pageStart=1;
		doWork(mUserInfo.getUserid()+"", 10, 1, false);
	}
}
