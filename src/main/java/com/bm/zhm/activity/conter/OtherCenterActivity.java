/*
 * Shows another user's profile: a header with counts, name, signature, level, avatar and follow
 * icon, above a paged list of that user's videos. initView puts the header into the list and then
 * init reads the UserVoEntity from the "item" extra and requests a page. The inherited pageStart
 * selects the page: pull-down and refresh() reset it to 1, and pull-up increments it. Each
 * successful response replaces or extends the list, redraws the header and decides whether more
 * pages may load. Header taps open follow or fan lists, close the screen or toggle following
 * through FocusManager, and row taps open the video detail.
 */
package com.bm.zhm.activity.conter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.adapter.OtherCenterAdapter;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.OtherCenterEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.manager.FocusManager;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.utils.cache.DoubleCache;
import com.bm.zhm.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class OtherCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, IRefreshData,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	private OtherCenterAdapter adapter;
	private String type;
	private CircleImageView headImage;
	/**
	 * This is the inflated header view. refreshTitle looks up every header label inside it.
	 */
	private View view;
	/**
	 * The list is null until the first successful response. Page 1 replaces it and later pages are
	 * appended to it.
	 */
	List<InfoEntity> list;

	/**
	 * Both entities are overwritten by each successful response, and refreshTitle reads them.
	 */
	private OtherCenterEntity.DataEntity.MapFansEntity mapFansEntity;
	private OtherCenterEntity.DataEntity.UserVoEntity userVoEntity;

	DoubleCache mDoubleCache;
	private FocusManager focusManager;
	String userId;
	/**
	 * The profile being shown, taken from the intent. Every request and the follow and fans
	 * screens use its userid.
	 */
	private UserVoEntity info;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.listview_fragment);
		setViewGONE();
		mDoubleCache = new DoubleCache(OtherCenterActivity.this);
		mPullToRefreshListView.setOnItemClickListener(this);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		// With the header added, list positions shift, which is why onItemClick subtracts 2.
		listView.addHeaderView(getHeadView());
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// list is still null here; rows appear only after the callback passes data through
		// adapter.UpDate.
		adapter = new OtherCenterAdapter(this, list, this, mDoubleCache);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		focusManager = new FocusManager(this, this);
		init();
	}

	private void init() {
		// The intent must carry a UserVoEntity under "item". Its userid drives every later request.
		info = (UserVoEntity) getIntent().getExtras().getSerializable("item");
		// pageStart is not reset here, so the first load uses whatever value the inherited field
		// holds. pageEnd is always sent as "10".
		doWork(info.getUserid(), "10", 1, true);
	}

	private void doWork(String userid, String pageEnd, int tag, boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		// userid is the profile owner, and currentUserid is the logged-in user read from UserInfo.
		params.addBodyParameter("currentUserid", UserInfo.getInstance(this).getUserid() + "");
		// pageStart comes from the superclass and is sent as text.
		params.addBodyParameter("pageStart", pageStart + "");
		params.addBodyParameter("pageEnd", pageEnd);
		NetManager.doNetWork(this, "/person/otherCentre.do", OtherCenterEntity.class, params, mBaseCallResurlt, tag,
				isShow);
	}

	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity mBaseEntity) {
			if (mBaseEntity.getStatus() == 1) {

				if (mBaseEntity instanceof OtherCenterEntity) {
					mapFansEntity = ((OtherCenterEntity) mBaseEntity).getData().getMapFans();
					// Page 1 replaces the list, and any later page appends to the list already
					// held.
					if (pageStart == 1) {
						list = ((OtherCenterEntity) mBaseEntity).getData().getVideoList();
					} else {
						list.addAll(((OtherCenterEntity) mBaseEntity).getData().getVideoList());
					}
					userVoEntity = ((OtherCenterEntity) mBaseEntity).getData().getUserVo();
					// refreshTitle needs mapFansEntity and userVoEntity, which are both assigned
					// just above.
					refreshTitle();
					adapter.UpDate(list);
					// The decision is based on the first item's pageEnd. If pageEnd is 3 and
					// pageStart is 2, true is passed; when pageStart reaches 3, false is passed.
					// An empty or null list also passes false.
					if (list == null || list.size() <= 0 || list.get(0) == null) {
						setRefreshComplete(mPullToRefreshListView, false);
					} else if (list != null && list.size() > 0 && list.get(0) != null
							&& list.get(0).getPageEnd() > pageStart) {
						setRefreshComplete(mPullToRefreshListView, true);
					} else {
						setRefreshComplete(mPullToRefreshListView, false);
					}
				}

			} else {
				// A failed pull ends, and a next page that failed is asked for again on the next pull-up.
				if (pageStart > 1)
					pageStart--;
				// Stops the refresh indicator even though no data changed.
				mPullToRefreshListView.onRefreshComplete();
				mToast.showToast(mBaseEntity.getMsg());
			}
		}
	};

	/**
	 * Wires the header's clicks. The instance is not kept in a field; the header views hold it as
	 * their listener.
	 */
	class MyonClickListener implements View.OnClickListener {
		private ImageView iv_save;
		View view;

		public MyonClickListener(View view) {
			// 在此初始化所有的view控件
			this.view = view;
			iv_save = (ImageView) view.findViewById(R.id.iv_save);
			view.findViewById(R.id.ll_follow).setOnClickListener(this);
			view.findViewById(R.id.ll_fans).setOnClickListener(this);
			view.findViewById(R.id.rl_left_btns).setOnClickListener(this);
			iv_save.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.my_voide) {

			} else if (v.getId() == R.id.ll_follow) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "关注");
				// The follow and fans entries open the same FollowActivity and differ only in the
				// title. Both pass the userid from the intent.
				bundle.putString("userId", info.getUserid());
				OtherCenterActivity.this.InputActivity(FollowActivity.class, bundle);
			} else if (v.getId() == R.id.ll_fans) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "粉丝");
				bundle.putString("userId", info.getUserid());
				OtherCenterActivity.this.InputActivity(FollowActivity.class, bundle);
			} else if (v.getId() == R.id.rl_left_btns) {
				OtherCenterActivity.this.finish();
			} else if (v.getId() == R.id.iv_save) {
				// Shadows the UserVoEntity field. Integer.valueOf throws if userid or isatt is not
				// numeric, and userVoEntity is null until the first successful response.
				InfoEntity info = new InfoEntity();
				info.setUserid(Integer.valueOf(userVoEntity.getUserid()));
				info.setIsatt(Integer.valueOf(userVoEntity.getIsatt()));
				focusManager.attention(info);
			}
		}
	}

	public View getHeadView() {
		// The header is inflated with no parent. All later lookups go through the view field.
		view = LayoutInflater.from(this).inflate(R.layout.fg_center_item1, null);
		view.findViewById(R.id.rl_left_btns).setVisibility(View.VISIBLE);
		headImage = (CircleImageView) view.findViewById(R.id.circleiv_head);

		// The constructor registers the listener on ll_follow, ll_fans, rl_left_btns and iv_save.
		new MyonClickListener(view);
		return view;
	}

	private void refreshTitle() {
		((TextView) view.findViewById(R.id.tv_video_no)).setText(mapFansEntity.getVideos());
		((TextView) view.findViewById(R.id.tv_focus)).setText(mapFansEntity.getAtts());
		((TextView) view.findViewById(R.id.tv_fans)).setText(mapFansEntity.getFans());
		((TextView) view.findViewById(R.id.tv_user_name)).setText(userVoEntity.getNickname());
		((TextView) view.findViewById(R.id.tv_sign_name)).setText(userVoEntity.getSignature());
		((TextView) view.findViewById(R.id.tv_score)).setText("积分" + userVoEntity.getIntegral());
		((TextView) view.findViewById(R.id.tv_type)).setText(Utils.getLevel(userVoEntity.getLevel()));
		getImageLoader(userVoEntity.getHeadPortraitPath(), headImage);
		// An isatt of 0 shows the not-followed icon and any other number shows the followed icon.
		// Integer.valueOf throws if isatt is not numeric.
		if (Integer.valueOf(userVoEntity.getIsatt()) == 0) {
			((ImageView) view.findViewById(R.id.iv_save)).setImageResource(R.drawable.ic_c_follow_false);
		} else {
			((ImageView) view.findViewById(R.id.iv_save)).setImageResource(R.drawable.ic_c_follow_true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions 0 and 1 are treated as headers, so position 2 opens list.get(0).
		if (position > 1) {
			InfoEntity info = list.get(position - 2);
			Bundle bd = new Bundle();
			bd.putString("info_entity", info.getId());
			InputActivity(VideoDetailActivity.class, bd);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the callback replace the list rather than append to it.
		pageStart = 1;
		doWork(info.getUserid(), "10", 1, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number rises before the request. If the request fails, the callback steps it
		// back.
		pageStart++;
		doWork(info.getUserid(), "10", 1, true);
	}

	@Override
	public void refresh() {
		pageStart = 1;
		// list is null before the first successful load. Otherwise it is emptied before the reload
		// from page 1.
		if (list != null) {
			list.clear();
		}
		doWork(info.getUserid(), "10", 1, true);
	}

}
