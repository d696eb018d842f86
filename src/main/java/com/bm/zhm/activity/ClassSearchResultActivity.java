/*
 * Runs paged course searches by name and shows the hits in a pull-to-refresh list. A search starts
 * at page 1 from the name extra, from Enter in the box, or from pulling down; pulling up asks for
 * the next page. searchList posts the request, and the reply arrives in getResurlt, which replaces
 * or extends the list, refreshes the adapter and sets whether pull-up stays enabled. Tapping a
 * thumbnail opens the course detail once the video permission check passes.
 */
package com.bm.zhm.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bm.zhm.R;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.CourseListEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.manager.LoginVerifyManager;
import com.bm.zhm.manager.VideoPermissionManager;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.NetManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索界面
 */
public class ClassSearchResultActivity extends BaseActivity implements
		TextWatcher, PullToRefreshBase.OnRefreshListener2<ListView> {
	private EditText edit;// 搜索输入框
	private ImageView ivDelete;// 清除输入内容
	/**
	 * Holds all loaded rows. Page 1 replaces it with the reply's list, and later pages append to
	 * that list.
	 */
	private List<InfoEntity> list;// 数据
	private PullToRefreshListView listview;// 列表
	BaseCommonAdapter<InfoEntity> adapter = null;
	private LoginVerifyManager loginManager;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_class_search_result);
		setViewGONE();
		edit = (EditText) findViewById(R.id.et_search);
		list = new ArrayList<InfoEntity>();
		listview = (PullToRefreshListView) findViewById(R.id.lv_listView);
		// BOTH enables pull-down refresh and pull-up paging; setRefreshComplete narrows this once
		// the last page is reached.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(listview);
		ivDelete = (ImageView) findViewById(R.id.iv_del);
		edit.addTextChangedListener(this);
		loginManager = new LoginVerifyManager(this);
		adapter = new BaseCommonAdapter<InfoEntity>(this, list,
				R.layout.item_video_list) {

			@Override
			public void convert(ViewHolder helper, final InfoEntity item,
					int position) {
				helper.setData(R.id.video_name, item.getName());
				HttpImage.loadImage(ClassSearchResultActivity.this,
						item.getSlt(), (ImageView) helper
								.getView(R.id.video_image),
						getResources().getDrawable(R.drawable.movie_bg));
				helper.getView(R.id.video_image).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opens VideoClassDetailActivity with the course id only when the
								// permission check for the item's level returns true. Otherwise
								// nothing is started here.
								if(VideoPermissionManager.getInstance().checkPermission(ClassSearchResultActivity.this, item.getLevel())){
								Intent intent = new Intent();
								intent.putExtra("class_id", item.getId());
								intent.setClass(ClassSearchResultActivity.this,
										VideoClassDetailActivity.class);
								startActivity(intent);}
							}
						});
			}
		};
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(this);
		edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// A new search from the keyboard restarts at page 1, so its results replace
					// the old list.
					if (!TextUtils.isEmpty(edit.getText().toString())) {
						pageStart = 1;
						searchList(edit.getText().toString());
					}
				}
				return false;
			}
		});
		// 搜索界面带来的搜索词
		edit.setText(getIntent().getStringExtra("name"));
		// Setting the text also triggers afterTextChanged, which shows the delete icon. A
		// non-empty name runs the first search right away with pageStart still at 1.
		if (!TextUtils.isEmpty(edit.getText().toString())) {
			searchList(edit.getText().toString());
		}
	}

	@OnClick(R.id.iv_del)
	public void onClickDel(View v) {
		edit.setText("");
	}

	@OnClick(R.id.tv_cancle)
	public void onClickCancle(View v) {
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The delete icon is shown only while the box holds text.
		if (TextUtils.isEmpty(s.toString())) {
			ivDelete.setVisibility(View.GONE);
		} else {
			ivDelete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 搜索
	 * */
	private void searchList(String name) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageStart", String.valueOf(pageStart));
		// pageEnd is fixed at 10 and sent with the current page number and the search name. The
		// reply is parsed as CourseListEntity and delivered to getResurlt.
		params.addBodyParameter("pageEnd", "10");
		params.addBodyParameter("name", name);
		NetManager.doNetWork(this, "/course/seekByCourseName.do",
				CourseListEntity.class, params, this,
				1, true);
	}

	@Override
	public void getResurlt(BaseEntity baseEntity) {
		// The base call toasts the message for any status other than 1 before the course data is
		// used.
		super.getResurlt(baseEntity);
		if (baseEntity instanceof CourseListEntity) {
			HomePageVideoinfoEntity.DataEntity courses = ((CourseListEntity) baseEntity).getData();
			if (pageStart == 1) {
				list = courses.getInfo();
			} else {
				list.addAll(courses.getInfo());
			}
			adapter.UpDate(list);
			// Pull-up stays on while more pages exist. With totalpage 3, pageStart 2 keeps BOTH,
			// while pageStart 3 switches to pull-down only.
			setRefreshComplete(listview,
					(courses.getTotalpage() > pageStart) ? true : false);
		} else if (baseEntity.getStatus() == 2) {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart = 1;
		searchList(edit.getText().toString());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request, so the pageStart check in getResurlt appends
		// the reply instead of replacing the list.
		pageStart++;
		searchList(edit.getText().toString());
	}

}
