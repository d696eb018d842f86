/*
 * Shows a paged list of users, loaded ten at a time: either those a user follows or that user's
 * fans, depending on the title extra. Pull-down and refresh() reload page 1 with tag 1, and
 * pull-up loads the next page with tag 2. mBaseCallResurlt replaces or appends rows according to
 * the inherited pageStart counter, which all these paths share. Each row is bound by
 * MyonClikListener, which opens the user's center or sends a follow change through FocusManager.
 */
package com.bm.zhm.activity.conter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;
import com.bm.zhm.entity.FollowEntity;
import com.bm.zhm.entity.FollowInfo;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.manager.FocusManager;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FollowActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, IRefreshData{
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;
	/**
	 * Created over a null list; the first successful reply supplies the rows through
	 * adapter.UpDate.
	 */
	BaseCommonAdapter<UserVoEntity> adapter = null;
	private List<UserVoEntity> list = null;
	/**
	 * Set from the title in initView; it stays empty when the title is neither 关注 nor 粉丝.
	 */
	private String url = "";
	private String titletype;
	private FocusManager focusManager;
	private UserInfo info;
	/**
	 * Whose list is shown: the userId extra, or the logged-in user's id when that extra is empty.
	 */
	private String userId;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.listview_fragment);
		titletype = getIntent().getExtras().getString("title");
		setTitle(titletype);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list
				.setAdapter(adapter = new BaseCommonAdapter<UserVoEntity>(this, list,
						R.layout.item_follow) {
					@Override
					public void convert(ViewHolder helper, UserVoEntity item,
							int position) {
						super.convert(helper, item, position);
						new MyonClikListener(helper, item);
					}
				});
		// The title picks the endpoint: 关注 loads the users being followed, 粉丝 loads the fans.
		switch (titletype) {
		case "关注":
			url = "/person/attention.do";
			break;
		case "粉丝":
			url = "/person/fans.do";
			break;
		}

		userId = getIntent().getStringExtra("userId");
		info = UserInfo.getInstance(this);
		if (TextUtils.isEmpty(userId)) {
			userId = info.getUserid() + "";
		}
		// The first page is requested with tag 1 and a progress indicator; pageEnd is always the
		// fixed string 10.
		doWork(userId, "10", 1, true);
		focusManager = new FocusManager(this, this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down resets pageStart to 1 and restores Mode.BOTH before reloading with tag 1 and
		// no progress indicator.
		pageStart = 1;
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		doWork(userId, "10", 1, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageStart is incremented before the request, so the reply handler already sees the page
		// being loaded; tag 2 marks the reply as an append.
		pageStart++;
		doWork(userId, "10", 2, false);
	}

	/**
	 * 获取关注列表
	 */

	private void doWork(String id, String pageEnd, int tag, boolean isProgress) {
		// The page number comes from the inherited pageStart rather than a parameter, so callers
		// must set pageStart before calling.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("pageEnd", pageEnd);
		params.addBodyParameter("pageStart", pageStart + "");
		NetManager.doNetWork(this, url,FollowEntity.class, params, mBaseCallResurlt, tag, isProgress);

	}

	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {
		@Override
		public void getResurlt(BaseEntity entity) {
			// A next page (tag 2) that failed is asked for again on the next pull-up.
			if (entity.getStatus() != 1 && entity.getTag() == 2)
				pageStart--;
			if (entity.getStatus() == 1) {
				if (entity instanceof FollowEntity) {
					FollowInfo info = ((FollowEntity) entity).getData();
					List<UserVoEntity> mlist = info.getInfo();
					// Page 1 replaces the list with the reply's list; later pages are appended to
					// it.
					if (pageStart == 1) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					adapter.UpDate(list);
					// The second argument tells whether more pages remain: with a total of 3, page
					// 2 gives true and page 3 gives false.
					setRefreshComplete(pull_refresh_list,
							(info.getTotalpage() > pageStart));
				}
			} else if (entity.getStatus() == 0) {
				// Status 0 and status 2 both end the refresh and show the message; status 2 also
				// redraws the current list.
				if (entity.getTag() == 1 || entity.getTag() == 2) {
					setRefreshComplete(pull_refresh_list, false);
				}
				System.out.println(entity.getTag() + "------");
				Utils.makeToastAndShow(FollowActivity.this, entity.getMsg());
			} else if (entity.getStatus() == 2) {
				if (entity.getTag() == 1 || entity.getTag() == 2) {
					setRefreshComplete(pull_refresh_list, false);
				}
				adapter.UpDate(list);
				System.out.println(entity.getTag() + "------");
				Utils.makeToastAndShow(FollowActivity.this, entity.getMsg());
			}

		}
	};

	@Override
	public void refresh() {
		pageStart = 1;
		if (list != null) {
			list.clear();
		}
		doWork(userId, "10", 1, true);

	}

	/**
	 * Built anew on each convert call to fill one row from its UserVoEntity and to handle clicks
	 * on that row's avatar and follow icon.
	 */
	class MyonClikListener implements View.OnClickListener {
		private boolean notFollowed = false;
		ViewHolder helper;
		private ImageView iv_save;

		private UserVoEntity item;

		public MyonClikListener(ViewHolder helper, UserVoEntity item) {
			this.helper = helper;
			this.item = item;
			CircleImageView iv_headview = helper.getView(R.id.iv_headview);
			iv_headview.setOnClickListener(this);
			TextView tv_name = helper.getView(R.id.tv_name);
			TextView tv_tag = helper.getView(R.id.tv_tag);
			tv_tag.setText(item.getSignature());
			tv_name.setText(item.getNickname());
			// 显示圆型头像
			getImageLoader(item.getHeadPortraitPath(), iv_headview);
			iv_save = helper.getView(R.id.iv_save);
			iv_save.setOnClickListener(this);
			// 改变是否关注
			if (item.getIsatt().equals("1")) {
				notFollowed = false;
				iv_save.setImageResource(R.drawable.ic_c_save_true);
			} else {
				notFollowed = true;
				iv_save.setImageResource(R.drawable.ic_c_save_false);
			}
		}

		@Override
		public void onClick(View v) {
			Bundle bundle;
			switch (v.getId()) {
			// 跳转到个人中心
			case R.id.iv_headview:
				// 跳转到个人中心
				if (item.getUserid().equals(
						String.valueOf(UserInfo.getInstance(FollowActivity.this).getUserid()))) {
					// 跳转到我的个人中心
					InputActivity(MyCenterActivity.class, null);
				} else {
					bundle = new Bundle();
					bundle.putSerializable("item", item);
					InputActivity(OtherCenterActivity.class, bundle);
				}
				break;
			case R.id.iv_save:
				// Passes the row's current follow state to FocusManager.attention as integers;
				// Integer.valueOf throws NumberFormatException if userid or isatt is not numeric.
				InfoEntity info=new InfoEntity();
				info.setUserid(Integer.valueOf(item.getUserid()));
				info.setIsatt(Integer.valueOf(item.getIsatt()));
				focusManager.attention(info);
				break;
			}

		}
	}

}
