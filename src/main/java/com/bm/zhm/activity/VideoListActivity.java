/*
 * Shows the courses of one course type in a pull-to-refresh list, loading them page by page from
 * the course list service. Pulling down resets pageStart to 1 and replaces the list; pulling up
 * advances it and appends, and getResurlt steps pageStart back when a page fails. Tapping a course
 * image opens VideoClassDetailActivity with the course id as class_id once VideoPermissionManager
 * allows the item's level.
 */
package com.bm.zhm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.zhm.R;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.CourseListEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.manager.VideoPermissionManager;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.NetManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程视频列表页面
 */
public class VideoListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	BaseCommonAdapter<InfoEntity> adapter = null;
	private PullToRefreshListView listView;
	private List<InfoEntity> list = null;

	
	private String courseName;
	private String courseTypeId;
	
	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_video_list);
		
		// The intent must carry extras, or getExtras returns null and this line throws.
		courseTypeId = getIntent().getExtras().getString("courseTypeId");
		courseName = getIntent().getStringExtra("courseName");		
		setTitle(courseName);
		
		listView = (PullToRefreshListView) findViewById(R.id.video_list_listView);
		// BOTH enables pull-down and pull-up, which call the two refresh methods below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(listView);


		list = new ArrayList<InfoEntity>();
		adapter = new BaseCommonAdapter<InfoEntity>(this, list, R.layout.item_video_list) {

			@Override
			public void convert(ViewHolder helper, final InfoEntity item, int position) {								
				helper.setData(R.id.video_name, item.getName());
				HttpImage.loadImage(VideoListActivity.this, item.getSlt(), (ImageView) helper.getView(R.id.video_image), VideoListActivity.this.getResources().getDrawable(R.drawable.movie_bg));
				// The listener is set at every bind and captures this row's item, so a recycled
				// row opens the course it now shows.
				helper.getView(R.id.video_image).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(VideoPermissionManager.getInstance().checkPermission(VideoListActivity.this, item.getLevel())){
							Intent intent=new Intent();
							intent.putExtra("class_id", item.getId());
							intent.setClass(VideoListActivity.this, VideoClassDetailActivity.class);
							VideoListActivity.this.startActivity(intent);
						}
					}
				});				
			}
		};
			
		courseList(courseTypeId);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}
	

	private void courseList(String courseTypeId) {
		RequestParams params = new RequestParams();
		// pageStart is sent as it is, while pageEnd stays 10 for every page.
		params.addBodyParameter("pageStart", String.valueOf(pageStart));
		params.addBodyParameter("pageEnd", "10");
		params.addBodyParameter("courseTypeId", courseTypeId);
		NetManager.doNetWork(this, "/course/courseList.do", CourseListEntity.class,
				params, this, 1, true);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		super.getResurlt(entity);
		if (entity.getStatus() == 1) {
			if (entity instanceof CourseListEntity) {
				// A response without info leaves the list and the refresh state unchanged, and gives
				// its page back so that the next pull-up asks for it again.
				if (((CourseListEntity) entity).getData().getInfo() != null) {
					HomePageVideoinfoEntity.DataEntity courseList = ((CourseListEntity) entity).getData();
					// Page 1 takes the response's list as the new list; later pages append, so
					// after a reload the appends go into that response list.
					if (pageStart == 1) {
						list = courseList.getInfo();
					} else {
						list.addAll(courseList.getInfo());
					}
					adapter.UpDate(list);
					// The second argument is true while totalpage exceeds pageStart: with 3 pages,
					// page 2 gives true and page 3 gives false.
					setRefreshComplete(listView, courseList.getTotalpage() > pageStart);
				} else if (pageStart > 1) {
					pageStart--;
				}
			} 
		} else {
			// A failed page is asked for again by the next pull-up.
			if (pageStart > 1) {
				pageStart--;
			}
			if (!TextUtils.isEmpty(entity.getMsg())) {
				mToast.showToast(entity.getMsg());
			}
		}
		// Runs for every reply, so the pull indicator is always dismissed.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Page 1 makes the reply replace the list.
		pageStart = 1;
		courseList(courseTypeId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; getResurlt undoes it if this page fails.
		pageStart++;
		courseList(courseTypeId);
	}

}
