/*
 * Shows the current user's collection entries in a pull-to-refresh list, fetched page by page from
 * /person/collectUserCourse.do with isCorV set to 1. initView wires the list and adapter and
 * starts the first load. Pull-down and refresh() reset pageStart to 1, pull-up increments it, and
 * every path ends in doWork. mBaseCallResurlt replaces the list on page one and appends to it
 * otherwise, then pushes it into the adapter. Each row's avatar opens a profile screen, its menu
 * button offers removing the entry through UpVoteManager, and tapping the row opens the detail
 * screen.
 */
package com.bm.zhm.fragment.conter;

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
import com.bm.zhm.activity.conter.MyCenterActivity;
import com.bm.zhm.activity.conter.OtherCenterActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.app.App;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.manager.UpVoteManager;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.Cancel_Collection_Dialog;
import com.bm.zhm.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class UserVideoFreamget extends BaseFragment implements
		IRefreshData, Cancel_Collection_Dialog.CallBackOnClickListeners,
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private BaseCommonAdapter mBaseCommonAdapter = null;
	/**
	 * Shared by the response callback, the row listeners and refresh(). It stays null until the
	 * first successful response assigns page one's list, and later pages are appended to that same
	 * object.
	 */
	public List<InfoEntity> list;
	private PullToRefreshListView pull_refresh_list;
	private UpVoteManager upVoteManager;
	private UserInfo info;
	@Override
	public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
		return inflater.inflate(R.layout.listview_fragment, null);
	}

	@Override
	public void initView(View v) {

		pull_refresh_list = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnItemClickListener(this);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		upVoteManager = new UpVoteManager(getActivity(), this);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		// The adapter is created while list is still null, so rows appear only once the response
		// callback hands a list over through UpDate.
		pull_refresh_list.setAdapter(mBaseCommonAdapter = new BaseCommonAdapter<InfoEntity>(
				getActivity(), list, R.layout.item_mycollect) {

			@Override
			public void convert(ViewHolder helper, InfoEntity item, int position) {
				new MyonClick(helper,item,position);

			}
		});
		info = UserInfo.getInstance(getActivity());
		// The first load uses tag 1 and is the only call passing isShow true; the pull and refresh
		// loads all pass false.
		doWork(info.getUserid()+"",10,1,true);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart=1;
		// Tag 1 marks a reload from page one, but the callback decides between replacing and
		// appending by pageStart, not by the tag.
		doWork(info.getUserid()+"",10,1,false);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageStart is advanced before the request so the callback sees a value above 1 and
		// appends the new page.
		pageStart++;
		doWork(info.getUserid()+"",10,2,false);
	}
	
	/**
	 * Builds the form body from its arguments plus the fragment's current pageStart, so callers
	 * must update pageStart before calling. The tag is checked on the returned entity in the error
	 * path.
	 */
	private void doWork(String id,int pageEnd,int tag,boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", id);
		params.addBodyParameter("pageEnd", pageEnd + "");
		params.addBodyParameter("pageStart", pageStart + "");
		params.addBodyParameter("isCorV", 1 + "");
		NetManager.doNetWork(getActivity(),
				"/person/collectUserCourse.do", HomePageVideoinfoEntity.class, params,
				mBaseCallResurlt, tag, isShow);
	}

	/**
	 * The adapter creates one of these per bound row. The constructor fills the row and registers
	 * the instance on the avatar and the menu button, with the item and the position carried in
	 * the view tags.
	 */
	class MyonClick implements View.OnClickListener {
		public MyonClick(ViewHolder helper, InfoEntity item,
				int position) {
			TextView tv_name = helper.getView(R.id.tv_name);
			TextView tv_time = helper.getView(R.id.tv_time);
			tv_name.setText(item.getUsername());
			tv_time.setText(item.getCreatetime());
			final ImageView iv_image = helper.getView(R.id.iv_image);
			CircleImageView iv_headview = helper.getView(R.id.iv_headview);
			iv_headview.setOnClickListener(this);
			iv_headview.setTag(item);
			// Keeps the image at a 980:541 aspect ratio across the screen width minus 32dp; for
			// example, width 1080 with 32dp = 96px gives (984 * 541) / 980 = 543 after integer
			// division.
			iv_image.getLayoutParams().height = (App.screenWidth - Utils.dip2px(getActivity(), 32))*541/980;
			helper.getView(R.id.im_pop_btn).setOnClickListener(this);
			helper.getView(R.id.im_pop_btn).setTag(position);
			helper.setData(R.id.tv_title, item.getName());
			helper.setData(R.id.tv_score, item.getGrade());
			helper.setData(R.id.tv_help, item.getLikes());
			helper.setData(R.id.tv_save, item.getColls());
			helper.setData(R.id.tv_comment, item.getComs());
			HttpImage.loadImage(getActivity(), item.getSlt(), iv_image,null);
			getImageLoader(item.getUser_hp(), iv_headview);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_headview:
				InfoEntity item = (InfoEntity) v.getTag();
				// Tapping your own avatar opens MyCenterActivity; any other user opens
				// OtherCenterActivity with a UserVoEntity carrying their userid as a string.
				if (item.getUserid() == UserInfo.getInstance(getActivity()).getUserid()) {
					InputActivity(MyCenterActivity.class, null);
				} else {
					Bundle bundle = new Bundle();
					UserVoEntity info = new UserVoEntity();
					info.setUserid(item.getUserid()+"");
					bundle.putSerializable("item", info);
					InputActivity(OtherCenterActivity.class, bundle);

				}
				break;
			case R.id.im_pop_btn:
				// The dialog is given this fragment and the row position, and it answers through
				// getCallBackOnClickListener.
				int position = (Integer) v.getTag();
				new Cancel_Collection_Dialog(getActivity(), "取消收藏", "取消",
						UserVideoFreamget.this, position);
				break;
			}
		}

	}

	@Override
	public void getCallBackOnClickListener(int type, int position) {
		// Only type 1 acts. It sends the entry's id and its current isColl flag to
		// /index/collect.do, through an UpVoteManager built with this fragment as its
		// IRefreshData.
		if (type == 1) {
			InfoEntity infoEntity = list.get(position);
			upVoteManager.upVote("/index/collect.do", infoEntity.getId(),
					infoEntity.getIsColl());
		}
	}

	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity entity) {
			if (entity.getStatus() == 1) {
				if (entity instanceof HomePageVideoinfoEntity) {

					HomePageVideoinfoEntity.DataEntity videoData = ((HomePageVideoinfoEntity) entity)
							.getData();
					// pageStart 1 replaces the list object itself; any other page is appended to
					// the list already held.
					if (pageStart == 1) {
						list = videoData.getInfo();
					} else {
						list.addAll(videoData.getInfo());
					}

					mBaseCommonAdapter.UpDate(list);
					// Pull-up stays available only while more pages exist; for example, totalpage
					// 3 with pageStart 3 passes false.
					setRefreshComplete(pull_refresh_list,
							videoData.getTotalpage() > pageStart);

				}
			} else {
				// Only the tagged list loads end the refresh spinner, while the server message is
				// toasted for any failed status.
				if (entity.getTag() == 1 || entity.getTag() == 2) {
					setRefreshComplete(pull_refresh_list, false);
				}
				Utils.makeToastAndShow(getActivity(), entity.getMsg());
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Subtracts one because the pull-to-refresh list counts its header row before the data
		// rows.
		InfoEntity videoInfo =list.get(position-1);
		Bundle bd = new Bundle();
		bd.putString("info_entity", videoInfo.getId());
		InputActivity(VideoDetailActivity.class, bd);
	}

	@Override
	public void refresh() {
		pageStart=1;
		// Empties the list object the adapter may hold before page one is reloaded; before the
		// first response, list can still be null.
		if (list != null) {
			list.clear();
		}
		doWork(info.getUserid()+"",10,1,false);
	}
}
