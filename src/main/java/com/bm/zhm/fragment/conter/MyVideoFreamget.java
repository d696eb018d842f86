/*
 * Lists the user's own videos in a pull-to-refresh list, 20 per page, filtered by the action label
 * stype, and lets the user delete a video or switch its visibility. The fragment is itself the
 * callback for every request and tells replies apart by tag: 1 reloads from page 1, 2 appends the
 * next page, 3 is a delete and 4 a visibility change. A row's pop button opens
 * Select_InputdateDialog. Its choice arrives in getCallBackOnClickListener, which records
 * curMyVideoPosition and asks for confirmation with MyYesNoDialog. setYes then sends the request
 * for that recorded position. stype also selects the authority value sent with list requests and
 * decides whether the audit state is shown.
 */
package com.bm.zhm.fragment.conter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.ReleaseSuccessActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.app.App;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.MyVideoinfo;
import com.bm.zhm.entity.MyVideoinfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.manager.DownloadTaskManager;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshImg;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.utils.cache.DoubleCache;
import com.bm.zhm.widget.MyYesNoDialog;
import com.bm.zhm.widget.Select_InputdateDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class MyVideoFreamget extends BaseFragment implements Select_InputdateDialog.CallBackOnClickListener, IRefreshImg, MyYesNoDialog.MyYesNoDialogLisenter, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, BaseCallResurlt {
	private PullToRefreshListView pull_refresh_list;
	private List<InfoEntity> list = null;
	BaseCommonAdapter mBaseCommonAdapter;
	private UserInfo info;
	private int curMyVideoPosition;
	private String stype;
	private DoubleCache mDoubleCache;
	private DownloadTaskManager taskManager;
	InfoEntity videoInfo;
	String videoThumb;
	/**
	 * The label is kept in the arguments as well as the field, so onCreate can restore it when the
	 * system rebuilds the page through the no-argument constructor.
	 */
	public MyVideoFreamget(String type) {
		stype = type;
		Bundle args = new Bundle();
		args.putString("stype", type);
		setArguments(args);
	}

	/** For the system when it restores the page: the label comes back from the arguments. */
	public MyVideoFreamget() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the label back from the arguments, which overwrites the field with the same value
		// when the one-argument constructor was used.
		stype = getArguments().getString("stype");
	}

	
	@Override
	public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
		return inflater.inflate(R.layout.listview_fragment, null);
	}
	
	@Override
	public void initView(View v) {
		mDoubleCache = new DoubleCache(getActivity());
		taskManager = DownloadTaskManager.getInstance();
		pull_refresh_list = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnItemClickListener(this);
		// 设置PullToRefresh的模式
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		info = UserInfo.getInstance(getActivity());
		initHeadFoot(pull_refresh_list);
		// 设置上拉刷新下载更多的监听器
		pull_refresh_list.setOnRefreshListener(this);
		// 给上拉刷新列表设置adpter
		pull_refresh_list.setAdapter(mBaseCommonAdapter = new BaseCommonAdapter<InfoEntity>(getActivity(), list,
				R.layout.item_myvideo) {
			public void convert(ViewHolder helper, InfoEntity item,int position) {
				MyonClick btnClick = new MyonClick(helper,item,position);
				helper.getView(R.id.im_pop_btn).setOnClickListener(btnClick);
			}
		});
		// The first page is requested as soon as the views are ready, with tag 1 so the reply
		// replaces the list.
		doWork(info.getUserid() + "", "20", 1, false);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart = 1;
		// Pull-up is re-enabled alongside pull-down before reloading from the first page.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		doWork(info.getUserid() + "", "20", 1, false);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart++;
		doWork(info.getUserid() + "", "20", 2, false);
	}
	
	private void doWork(String currentUserid, String pageEnd, int tag, boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentUserid", currentUserid);
		String authority;
		// The dialog label doubles as the list filter: "设为私有" sends authority 1, and any other
		// label sends 2.
		if (stype.equals("设为私有")) {
			authority = "1";
		} else {
			authority = "2";
		}
		params.addBodyParameter("authority", authority);
		params.addBodyParameter("pageEnd", pageEnd);
		params.addBodyParameter("pageStart", pageStart + "");
		NetManager.doNetWork(getActivity(), "/person/myVideo.do", MyVideoinfoEntity.class, params, this, tag, isShow);
	}
	
	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity.getStatus() == 1) {
			if (entity instanceof MyVideoinfoEntity) {
				MyVideoinfo info = ((MyVideoinfoEntity) entity).getData();
				List<InfoEntity> mlist = info.getInfo();
				// A tag 1 reply replaces the list; any other list reply (tag 2 paging) is appended
				// to it.
				if (entity.getTag() == 1) {
					list = mlist;
				} else {
					list.addAll(mlist);
				}
				mBaseCommonAdapter.UpDate(list);
				/* 判断是否有数据，若最后一页则没有更多数据可加载并给出提示 */
				setRefreshComplete(pull_refresh_list, info.isNext());
			} else if (entity.getTag() == 3) {
				// A successful delete (tag 3) only shows the server's message.
				mToast.showToast(entity.getMsg());
			}else if (entity.getTag() == 4) {
				// A successful visibility change opens ReleaseSuccessActivity.
				InputActivity(ReleaseSuccessActivity.class, null);
			}
		} else {
			// Only tags 1 and 2 belong to a refresh gesture; ending it with false reports no next
			// page. Delete and visibility failures just show the message.
			if (entity.getTag() == 1 || entity.getTag() == 2) {
				setRefreshComplete(pull_refresh_list, false);
			}
			// 请求错误显示提示
			Utils.makeToastAndShow(getActivity(), entity.getMsg());
		}
	}

	/** 点击进入视频详情 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts 1 because the pull-to-refresh header occupies position 0. videoInfo keeps the
		// clicked item in a field.
		videoInfo = list.get(position - 1);
		Bundle bd = new Bundle();
		bd.putString("info_entity", videoInfo.getId());
		Log.i("aaa", videoInfo.getId() + "====id");
		InputActivity(VideoDetailActivity.class, bd);
	}

	// 自定义的点击事件监听
	class MyonClick implements View.OnClickListener{
		/**
		 * Remembered so that onClick can pass this row's position to the dialog. A new listener is
		 * built each time a row is bound.
		 */
		private int position;
		public MyonClick(ViewHolder helper, InfoEntity item,int position) {
			ImageView iv_image = helper.getView(R.id.iv_image);
			TextView tv_name = helper.getView(R.id.tv_name);
			TextView tv_time = helper.getView(R.id.tv_time);
			TextView tv_help = helper.getView(R.id.tv_help);
			TextView tv_click = helper.getView(R.id.tv_click);
			TextView tv_comment = helper.getView(R.id.tv_comment);
			TextView tv_audit = helper.getView(R.id.tv_audit);
			// The audit state is shown only under the "设为私有" label and is hidden otherwise.
			// getAudit maps codes 1 to 4, and any other code gives an empty string.
			if (stype.equals("设为私有")) {
				tv_audit.setText(getAudit(Integer.valueOf(item.getIsok())));
			}else{
				tv_audit.setVisibility(View.INVISIBLE);
			}
			

			tv_name.setText(item.getName());
			tv_time.setText(Utils.getFormatTime("yyyy-MM-dd HH:mm", item.getCreatetime()));
			tv_click.setText(" "+item.getLikes());
			tv_comment.setText(" "+item.getComs());
			// The thumbnail keeps a 980:541 ratio at the screen width minus 32dp. If 32dp is 96px
			// on a 1080px screen, width is 984 and height is 984*541/980 = 543.
			int imW = App.screenWidth - Utils.dip2px(getActivity(), 32);
			int imH = imW * 541 / 980;
			iv_image.getLayoutParams().height = imH;
			// The row first shows ic_a4; a VideoThumbnailTask is then started for this row's video
			// with the shared mDoubleCache.
			iv_image.setImageResource(R.drawable.ic_a4);
			new VideoThumbnailTask(getActivity(), iv_image, item.getVideo(), mDoubleCache).execute("");
			this.position=position;
			//设置评分
			if (item.getGrade()>0) {
				helper.setData(R.id.tv_score, item.getGrade());
			}else{
				helper.setData(R.id.tv_score, "暂无");
			}
			
		}
		
		@Override
		public void onClick(View v) {
			// The dialog offers delete, the stype action and cancel, and reports back to
			// getCallBackOnClickListener with this row's position.
			Select_InputdateDialog mSelect_InputdateDialog = new Select_InputdateDialog(getActivity(), "删除", stype, "取消",position);
			mSelect_InputdateDialog.setCallBackOnClickListener(MyVideoFreamget.this);
		}
	}
	
	@Override
	public void getCallBackOnClickListener(int type, int position) {
		// 当前被点击的我的视频的位置
		curMyVideoPosition = position;
		// Type 1 is delete and type 2 is the visibility change. The confirmation text depends on
		// the label, and any other type leaves it empty.
		if (stype.equals("设为私有")) {
			String content = "";
			switch (type) {
			case 1:
				content = "确认删除？";
				break;
			case 2:
				content = "确定将视频改为私有？";
				break;
			}
			new MyYesNoDialog(getActivity(), "", content, this, type);
		} else {
			String content = "";
			switch (type) {
			case 1:
				content = "确认删除？";
				break;
			case 2:
				content = "确定将视频改为公开？\n公开视频将会在后台审核后发布";
				break;
			}
			new MyYesNoDialog(getActivity(), "", content, this, type);
		}

	}
	
	@Override
	public void setYes(int type) {
		// Here the label "设为公开" selects the public branch, and every other label falls to the
		// private one. For example, stype "设为公开" with type 2 posts to setVideo2Public.do.
		if (stype.equals("设为公开")) {
			if (type == 1) {
				// 删除
				deleteMyVideo();
			} else if (type == 2) {
				// 设为公开
				setVideoType("/person/setVideo2Public.do");
			}
		}else{
			if (type == 1) {
				// 删除
				deleteMyVideo();
			} else if (type == 2) {
				// 设为私有
				setVideoType("/person/setVideo2Private.do");
			}
		}
	}
	
	/** 删除我的视频 */
	private void deleteMyVideo() {
		RequestParams params = new RequestParams();
		// Uses the position recorded when the dialog choice arrived, so the list must still hold
		// that index. The reply comes back with tag 3.
		params.addBodyParameter("id", list.get(curMyVideoPosition).getId());
		NetManager.doNetWork(getActivity(), "/person/myVideo.do", BaseEntity.class, params, this, 3, true);
	}
	
	/** 设置我的视频的公开私有 */
	private void setVideoType(String url) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", list.get(curMyVideoPosition).getId());
		// With tag 4, a success opens ReleaseSuccessActivity.
		NetManager.doNetWork(getActivity(), url, BaseEntity.class, params, this, 4, true);
	}
	
	/**
	 * type 1:未提交 2:审核中 3:已审核 4:已驳回
	 */
	private String getAudit(int type) {
		String audit = "";
		switch (type) {
		case 1:
			audit = "未提交";
			break;
		case 2:
			audit = "审核中";
			break;
		case 3:
			audit = "已审核";
			break;
		case 4:
			audit = "已驳回";
			break;
		}
		return audit;
	}
	
	@Override
	public void refresh(View v) {
		// Posting to the view queues the adapter refresh on the UI thread's message queue, so it
		// runs there whichever thread calls refresh.
		v.post(new Runnable() {
			
			@Override
			public void run() {
				mBaseCommonAdapter.notifyDataSetChanged();
			}
		});
	}
}
