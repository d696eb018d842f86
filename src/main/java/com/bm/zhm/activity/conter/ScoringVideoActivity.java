/*
 * Shows the current user's scored-video records in a pull-to-refresh list, fetched from the server
 * ten rows per page. Two requests share one page counter and one result callback: a plain one, and
 * one filtered by a date chosen in a date-picker dialog. The filter flag, set once a date is
 * picked, decides which request later pulls send. Page 1 replaces the rows and later pages append
 * to them, and the callback reports whether pages remain from the server's total page count.
 * Tapping a row opens its video detail, and the right title button opens the username search.
 */
package com.bm.zhm.activity.conter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.adapter.VideoItemAdapter;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.utils.cache.DoubleCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.List;

/**
 * 打分的视频记录
 */
public class ScoringVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener, IRefreshData,PullToRefreshBase.OnRefreshListener2<ListView>{
	/**刷新*/
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * False until a date is picked in the dialog; after that both pull directions send the
	 * date-filtered request, and nothing here sets it back to false.
	 */
	private boolean filter=false;
	
	/**
	 * Rows on screen: the server's list replaces it on page 1 and is appended on later pages, and
	 * it is handed to the adapter again after each response.
	 */
	public List<InfoEntity> list;

	DoubleCache mDoubleCache;
	// 小视频
	private VideoItemAdapter adapter;
	/**
	 * 当前数据
	 */
	private UserInfo info;
	/**
	 * Date shown in tv_time and preloaded into the picker; the month is zero-based as in Calendar,
	 * so the displayed text adds 1 (January is 0 and shows as 1).
	 */
	private int mYear;  
    private int mMonth;  
    private int mDay; 

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_scoringvideo);
		mDoubleCache=new DoubleCache(this);
		setTitle("打分的视频");
		setRightVisible();
		setImageRight(R.drawable.ic_c_serach);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		adapter = new VideoItemAdapter(this, list, this,mDoubleCache);
		mPullToRefreshListView.setAdapter(adapter);
		// Runs after the adapter is set, so the first response has an adapter to update.
		init();
	}
	
	
	private void init() {  
        // 初始化当前日期  
        Calendar calendar = Calendar.getInstance();  
        mYear = calendar.get(Calendar.YEAR);  
        mMonth = calendar.get(Calendar.MONTH);  
        mDay = calendar.get(Calendar.DAY_OF_MONTH);  
        this.setText(R.id.tv_time,mYear + "-" + (mMonth + 1) + "-" + mDay + " ");  
        info=UserInfo.getInstance(this);
      // First load: page size "10" goes as pageEnd, with tag 1 and the progress dialog shown.
      doWork(info.getUserid()+"", 10+"", 1, true);
	}
	
	/**
	 * 请求网络,获取数据
	 * 
	 * @param currentUserid
	 * @param pageEnd
	 * @param tag
	 * @param isShow
	 *            是否显示提示框
	 */
	private void doWork(String currentUserid, String pageEnd, int tag, boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentUserid", currentUserid);
		params.addBodyParameter("pageEnd", pageEnd);
		// pageStart is the shared page counter, sent as text; pageEnd always carries the page size
		// "10" from the callers here.
		params.addBodyParameter("pageStart", pageStart+"");
		NetManager.doNetWork(this, "/person/grade.do", HomePageVideoinfoEntity.class, params, mBaseCallResurlt, tag,
				isShow);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Offsets by one for the header row the pull-to-refresh list places at position 0, so
		// position 1 maps to list index 0.
		InfoEntity videoInfo = list.get(position - 1);
		Bundle bd = new Bundle();
		// Only the video id is passed on, under the key "info_entity".
		bd.putString("info_entity", videoInfo.getId());
		 InputActivity(VideoDetailActivity.class,bd);
	}
	
	@OnClick(R.id.rl_right_btn)
	public void onClickRight_btn(View v) {
		InputActivity(SearchScoringActivity.class, null);
	}
	
	@OnClick(R.id.tv_time)
	public void onClickTime(View v) {
		showDialog(v.getId()); 
	}  
    @Override  
    protected Dialog onCreateDialog(int id) {  
          // The id is not checked, so any id gives the same date picker, opened on the date
          // currently held in the three fields.
          return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);  
         
    }  
    private DatePickerDialog.OnDateSetListener mDateSetListener =   
        new DatePickerDialog.OnDateSetListener() {  
          
        public void onDateSet(DatePicker view, int year, int monthOfYear,  
                int dayOfMonth) {  
            mYear = year;  
            mMonth = monthOfYear;  
            mDay = dayOfMonth;  
            System.out.println(mYear + "-" + (mMonth + 1) + "-" + mDay + " ");
            ScoringVideoActivity.this.setText(R.id.tv_time,mYear + "-" + (mMonth + 1) + "-" + mDay + " ");
     
            // Back to page 1 so the filtered result replaces the rows instead of being appended.
            pageStart=1;
           	filter=true;
           	// The date text just written to tv_time, trailing space included, is read back and
           	// used as the begin time.
           	filterVideoByTime(info.getUserid()+"", getTextContent(R.id.tv_time), 1, true);
            
           }  
    };
    
    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// Pull-down restarts at page 1 so the response replaces the rows.
    	pageStart = 1;
		if (filter) {
			
			filterVideoByTime(info.getUserid()+"", getTextContent(R.id.tv_time), 1, true);
			
		}else{
			
			doWork(info.getUserid()+"", 10+"", 1, true);
			
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page moves forward before the request; if the response fails, the callback steps it
		// back.
		pageStart++;
		if (filter) {
			filterVideoByTime(info.getUserid()+"", getTextContent(R.id.tv_time), 1, true);
			
		}else{
			
			doWork(info.getUserid()+"", 10+"", 2, true);
			
		}
	}
	private void filterVideoByTime(String currentUserid,String begintime, int tag,boolean isShow) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentUserid", currentUserid);
		params.addBodyParameter("pageEnd", 10+"");
		// Same paging as the plain request, on a different endpoint, plus begintime built by
		// Utils.getFormatTime with the pattern "yyyy-MM-dd".
		params.addBodyParameter("begintime",Utils.getFormatTime("yyyy-MM-dd", begintime));
		params.addBodyParameter("pageStart", pageStart+"");
		NetManager.doNetWork(this, "/person/gradeOrderBy.do", HomePageVideoinfoEntity.class, params, mBaseCallResurlt, tag,isShow);
	}
	
	/**
	 * Both endpoints answer here, so the callback cannot tell which request replied; it uses
	 * pageStart as it is when the response arrives.
	 */
	BaseCallResurlt mBaseCallResurlt = new BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity entity) {
			// Status 1 means success; any other status shows the server message and leaves the
			// list as it is.
			if (entity.getStatus() == 1) {
				if (entity instanceof HomePageVideoinfoEntity) {
					HomePageVideoinfoEntity.DataEntity videoData = ((HomePageVideoinfoEntity) entity).getData();
					if (pageStart == 1) {
						list = videoData.getInfo();
					}else {
						list.addAll(videoData.getInfo());
					}
					adapter.UpDate(list);
					// Passes false once pageStart reaches totalpage (3 of 3 gives false, 2 of 3
					// gives true), telling setRefreshComplete whether more pages remain.
					setRefreshComplete(mPullToRefreshListView, videoData.getTotalpage()<=pageStart?false:true);
				}
			} else {
				// A next page that failed is asked for again on the next pull-up.
				if (pageStart > 1)
					pageStart--;
				Utils.makeToastAndShow(ScoringVideoActivity.this, entity.getMsg());
			}
		}
	};


	@Override
	public void refresh() {
		// Reloads page 1 of the plain request and ignores any chosen date.
		pageStart = 1;
		if (list != null) {
			list.clear();
		}
		
		doWork(info.getUserid()+"", 10+"", 2, true);
	}
}
