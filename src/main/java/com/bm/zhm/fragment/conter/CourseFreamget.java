/*
 * Displays the user's collected courses as a paged list fetched from the server, with pull-down to
 * reload and pull-up to load more. Each request carries the shared `pageStart` counter and a tag:
 * tag 1 replaces the list and tag 2 appends to it, both in the single result callback. Becoming
 * visible, pulling down and calling `refresh()` all restart at page 1. Clicking a row opens the
 * course detail, and a row's pop button opens a cancel-collection dialog whose confirm callback
 * sends a request through `upVoteManager`.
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

import com.bm.zhm.R;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.app.App;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.entity.UserVideoEntity;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.manager.UpVoteManager;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.Cancel_Collection_Dialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 课程 fragment
 * 
 */
public class CourseFreamget extends BaseFragment implements IRefreshData, Cancel_Collection_Dialog.CallBackOnClickListeners,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pull_refresh_list;
	private UserInfo info;
	private BaseCommonAdapter mBaseCommonAdapter;
	/**
	 * Null until the first successful response; the adapter is created with this null reference.
	 */
	private List<UserVideoEntity.DataEntity.InfoEntity> list;
	private UpVoteManager upVoteManager;
 

	@Override
	public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
		// Fetched here so that `doWork` calls made later have the user id.
		info = UserInfo.getInstance(getActivity());
		return inflater.inflate(R.layout.listview_fragment, null);
	}

	@Override
	public void initView(View v) {
		upVoteManager = new UpVoteManager(getActivity(), this);
		pull_refresh_list = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnItemClickListener(this);
		// `BOTH` enables pull-down and pull-up, routed to the two refresh callbacks below.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setAdapter(mBaseCommonAdapter = new BaseCommonAdapter<UserVideoEntity.DataEntity.InfoEntity>(getActivity(), list,
				R.layout.item_course) {
			@Override
			public void convert(ViewHolder helper, UserVideoEntity.DataEntity.InfoEntity item, int position) {
				ImageView iv_image = helper.getView(R.id.iv_image);
				// Height is (screen width − 32 dp) × 541/980; for a width of 1080 px at density 3,
				// (1080 − 96) × 541 / 980 = 543 px.
				iv_image.getLayoutParams().height = (App.screenWidth - Utils.dip2px(getActivity(), 32)) * 541 / 980;
				helper.getView(R.id.im_pop_btn).setOnClickListener(new MyonClick());
				// The row position travels through the dialog and returns as `position` in
				// `getCallBackOnClickListener`.
				helper.getView(R.id.im_pop_btn).setTag(position);
				helper.setData(R.id.tv_name, item.getName());
				HttpImage.loadImage(getActivity(), item.getSlt(), iv_image, null);
			}
		});
	   
	}

	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart = 1;
		doWork(info.getUserid() + "", 10, 1, false);
	}

	//上拉加载
    @Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number grows before the request, and tag 2 makes the callback append that page.
		pageStart++;
		doWork(info.getUserid() + "", 10, 2, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads page 1 as tag 1 each time the fragment becomes visible.
		if (isVisibleToUser) {
			pageStart = 1;
			doWork(info.getUserid() + "", 10, 1, false);
		}
	}

	/**
	 * `tag` comes back on the response entity through `NetManager` and selects replace or append;
	 * `pageStart` is read from the field, not from the arguments.
	 */
	private void doWork(String id, int pageEnd, int tag, boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", id);
		params.addBodyParameter("pageEnd", pageEnd + "");
		params.addBodyParameter("isCorV", "0");
		params.addBodyParameter("pageStart", pageStart + "");
		NetManager.doNetWork(getActivity(), "/person/collectUserCourse.do", UserVideoEntity.class, params, mBaseCallResurlt, tag, isShow);
	}

	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity entity) {
			if (entity.getStatus() == 1) {
				if (entity instanceof UserVideoEntity) {
					UserVideoEntity.DataEntity info = ((UserVideoEntity) entity).getData();
					List<UserVideoEntity.DataEntity.InfoEntity> mlist = info.getInfo();
					// A page that comes before any tag-1 response has set list becomes the list.
					if (entity.getTag() == 1 || list == null) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					mBaseCommonAdapter.UpDate(list);
					// More pages remain while `totalpage` exceeds `pageStart`; with 3 total pages,
					// loading page 3 passes `false`.
					setRefreshComplete(pull_refresh_list, info.getTotalpage() > pageStart);
				}
			} else {
				// Failed pages with tag 1 or 2 still end the refresh indicator before the server
				// message is shown.
				if (entity.getTag() == 1 || entity.getTag() == 2)
					setRefreshComplete(pull_refresh_list, false);
				Utils.makeToastAndShow(getActivity(), entity.getMsg());
			}
		}
	};

	@Override
	public void getCallBackOnClickListener(int type, int position) {
		if (type == 1) {
			UserVideoEntity.DataEntity.InfoEntity infoEntity = list.get(position);
			// `getIscoll()` must be a numeric string, or `Integer.valueOf` throws
			// `NumberFormatException`.
			upVoteManager.upVote("/index/collect.do", infoEntity.getId(), Integer.valueOf(infoEntity.getIscoll()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions are one ahead of list indices, so the first course is at position 1.
		UserVideoEntity.DataEntity.InfoEntity course = list.get(position - 1);
		Bundle bd = new Bundle();
		bd.putString("class_id", course.getId());
		InputActivity(VideoClassDetailActivity.class, bd);
	}

	class MyonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_pop_btn:
				new Cancel_Collection_Dialog(getActivity(), "取消收藏", "取消", CourseFreamget.this, (Integer) v.getTag());
				break;
			}
		}
	}

	@Override
	public void refresh() {
		pageStart = 1;
		// Clears the current list before reloading page 1 with tag 1.
		if (list != null)
			list.clear();
		doWork(info.getUserid() + "", 10, 1, false);
	}

}
