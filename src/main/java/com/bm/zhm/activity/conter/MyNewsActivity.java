/*
 * Lists either the user's replies or system messages, chosen once from the "type" extra, in a
 * pull-to-refresh list that asks for ten items per page. getData builds the request for the
 * current mode and the inherited pageStart. Pulling down resets pageStart to 1 and pulling up
 * advances it. getResurlt then either replaces or extends the shared list before handing it to the
 * adapter. The same type string decides the row layout in convert and where a tapped row leads, so
 * every comparison depends on the exact literal MyCenterActivity passes.
 */
package com.bm.zhm.activity.conter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.MyNews;
import com.bm.zhm.entity.MyNewsEntity;
import com.bm.zhm.entity.MyNewsinfo;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.NetManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyNewsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private String type;
	private PullToRefreshListView mPullToRefreshListView;
	List<MyNews> list;
	BaseCommonAdapter<MyNews> adapter = null;

	@Override
	public void initView() {
		// getExtras is used without a null check, so callers must always pass a bundle that holds
		// "type".
		type = getIntent().getExtras().getString("type");
		setTitle(type);
		setChildrenContentView(R.layout.ac_mynews);

		list = new ArrayList<MyNews>();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set next.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView
				.setAdapter(adapter = new BaseCommonAdapter<MyNews>(this, list,
						R.layout.item_mynews) {

					@Override
					public void convert(ViewHolder helper, MyNews item, int position) {
						if (type.equals("我的回复")) {
							helper.getView(R.id.ll_layout1).setVisibility(View.VISIBLE);
							helper.getView(R.id.ll_layout2).setVisibility(View.GONE);
							// Shows the first ten characters of createTime, which must be at least
							// ten characters long.
							helper.setData(R.id.tv_huifu_time, item.getCreateTime().subSequence(0, 10));
							// A reply tied to a video splits its content at colons. For example,
							// "user:hello" shows "user" as the name and ":hello" as the text. Text
							// after a second colon is dropped, and the content must contain at
							// least one colon.
							if(!TextUtils.isEmpty(item.getMy_videoid())){
								helper.setImageResource(R.id.huifu_img, R.drawable.my_message_iv);
								helper.setData(R.id.tv_msg_huifu,"我的消息");
								String[] parts = item.getContent().split(":");
								helper.setData(R.id.tv_name, parts[0]);
								helper.setData(R.id.tv_huifu, ":"+parts[1]);
							}else{
								helper.setData(R.id.tv_msg_huifu,"审核结果");
								helper.setData(R.id.tv_huifu, item.getContent());
								helper.setImageResource(R.id.huifu_img, R.drawable.my_message);
							}
						} else {
							helper.getView(R.id.ll_layout1).setVisibility(View.GONE);
							helper.getView(R.id.ll_layout2).setVisibility(View.VISIBLE);
							helper.setData(R.id.tv_msg, "系统消息");
							helper.setData(R.id.tv_time, item.getCreateTime().subSequence(0, 10));
							helper.setData(R.id.tv_title, item.getTitle());
							helper.setData(R.id.tv_content, item.getContent());
						}
					}
				});
		getData();
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The pull-to-refresh list puts a header row at position 0, so position 1
						// maps to index 0 of list.
						MyNews item = list.get(position-1);
						
						if (type.equals("我的回复")) {
							Bundle bd = new Bundle();
							// Replies open the video by its id under the key info_entity; system
							// messages open the detail screen with the full content.
							bd.putString("info_entity", item.getMy_videoid());
							InputActivity(VideoDetailActivity.class, bd);
						}else{
							Bundle bd = new Bundle();
							bd.putString("content", item.getContent());
							InputActivity(MyNewsDetailActivity.class, bd);
						}
						
					}
				});
		
	}

	private void getData() {
		RequestParams params = new RequestParams();
		if(type.equals("我的回复")){
			// The user id is sent only when it is positive; otherwise the reply request goes out
			// without it.
			if(UserInfo.getInstance(this)!= null && UserInfo.getInstance(this).getUserid() > 0){
				params.addBodyParameter("userid", UserInfo.getInstance(this).getUserid() +"");
			}
		}else{
			// System messages send the user's level as receiverType instead of a user id.
			params.addBodyParameter("receiverType", UserInfo.getInstance(this).getLevel());
		}
		// pageStart carries the current page number and pageEnd the fixed value 10, both sent as
		// strings.
		params.addBodyParameter("pageStart", pageStart + "");
		params.addBodyParameter("pageEnd", "10");
		if(type.equals("我的回复"))
			NetManager.doNetWork(this, "/person/myMessage.do", MyNewsEntity.class, params, this, 1, true);
		else
			NetManager.doNetWork(this, "/person/sysMessage.do", MyNewsEntity.class, params, this, 1, true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page, which getResurlt appends instead of replacing the list.
		pageStart++;
		getData();
	}

	@Override
	public void getResurlt(BaseEntity result) {
		// A reply whose status is not 1 is ignored, and the list keeps its current rows.
		if (1 == result.getStatus()) {
			if (result instanceof MyNewsEntity) {
				MyNewsinfo info = ((MyNewsEntity) result).getData();
				List<MyNews> mlist = info.getInfo();
				// Page 1 replaces the list reference, and the click listener reads the field, so
				// it sees the new rows; later pages are appended to the same list.
				if (pageStart == 1)
					list = mlist;
				else
					list.addAll(mlist);
				adapter.UpDate(list);
				// Stops the refresh indicator and passes the response's isNext flag to
				// setRefreshComplete.
				setRefreshComplete(mPullToRefreshListView, info.isNext());
			}
		}
	}
}
