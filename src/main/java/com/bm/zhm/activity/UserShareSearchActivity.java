/*
 * Searches either users or videos by a typed name and shows the results as paged rows in a
 * pull-to-refresh list. The type label's text decides which endpoint, result class, list and
 * adapter are used. A keyboard search, a pull down or refresh() sets pageStart to 1 and goes
 * through initUser or initListData, which empty the list, create the adapter once, attach it and
 * call getData. getResurlt then replaces or extends the list, depending on pageStart, and tells
 * the list view whether more pages remain. Video rows tag their views with the row's InfoEntity,
 * so onClick can dispatch by view id to detail, profile, follow, like and comment actions.
 */
package com.bm.zhm.activity;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bm.zhm.R;
import com.bm.zhm.activity.conter.MyCenterActivity;
import com.bm.zhm.activity.conter.OtherCenterActivity;
import com.bm.zhm.activity.homepage.CommentActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.ShareSearchUserEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.manager.FocusManager;
import com.bm.zhm.manager.LoginVerifyManager;
import com.bm.zhm.manager.UpVoteManager;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索（用户 / 视频）
 */
public class UserShareSearchActivity extends BaseActivity implements TextWatcher,IRefreshData, OnRefreshListener2<ListView>{
	private TextView tvBack;
    private LinearLayout llSearchType;
    private TextView  tvSearch;
    private EditText etSearch;
    private ImageView  ivDelete;
    /**
     * Created on the first video search and reused afterwards; onPullUpToRefresh compares it by
     * identity with the adapter currently shown.
     */
    private BaseCommonAdapter homePageAdapter;
    private BaseCommonAdapter userSearchAdapter;
    private PullToRefreshListView listView;
    /**
     * On page 1, getResurlt replaces this reference with the server's list, which is then handed
     * to the adapter through UpDate.
     */
    private  List<InfoEntity> list; 
    private  List<ShareSearchUserEntity.DataEntity.UserInfoEntity> userList;
    private LoginVerifyManager loginManager;
    public FocusManager mFocusManager;
	private UpVoteManager upVoteManager;
    
    @Override
    public void initView() {
    	// Called before the content view is set, so it acts on the base activity's own views.
    	setViewGONE();
        mFocusManager = new FocusManager(this, this);
    	loginManager = new LoginVerifyManager(this);
        setChildrenContentView(R.layout.ac_user_searchl);
        tvBack=(TextView) findViewById(R.id.tv_cancel);
        llSearchType=(LinearLayout) findViewById(R.id.ll_search);
        tvSearch=(TextView) findViewById(R.id.tv_search_type);
        etSearch=(EditText) findViewById(R.id.et_search_text);
        ivDelete=(ImageView)findViewById(R.id.iv_search_del);
        llSearchType.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        tvBack.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.home_page_lv);
		// BOTH enables both gestures: pulling down reloads page 1 and pulling up loads the next
		// page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action is reported as handled even when the text is empty; in that
				// case no request is sent.
				boolean issearach = false;
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					issearach=true;
					if(!TextUtils.isEmpty(v.getText().toString())){
						Utils.hiddenKeyboard(UserShareSearchActivity.this);
						// A new search always starts from page 1, so getResurlt replaces the list
						// instead of appending to it.
						pageStart = 1;
						if(tvSearch.getText().equals("用户")){
							initUser();
						}else{
							initListData();
						}
					}
				}
				return issearach;
			}
		});
		
		upVoteManager = new UpVoteManager(this,this);
    	
    }
    
    @Override
	public void onClick(View v) {
    	Bundle bundle;
    	// Only views whose tag was set in the video adapter's convert carry an InfoEntity; for the
    	// search bar and back button this is whatever tag those views hold.
    	final InfoEntity item = (InfoEntity) v.getTag();
		switch (v.getId()) {
		case R.id.tv_right:
			if(loginManager.verify()){
				bundle = new Bundle();
				bundle.putString("action_type", "reply");
				InputActivity(CommentActivity.class, bundle);
			}
			break;
		case R.id.ll_search:
			showSelectPopupWindow();
			
			break;
		case R.id.iv_search_del:
			etSearch.setText("");
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.iv_movie_img:
		case R.id.ll_bottom:
			// An isCorV of 0 marks a class row, which opens the class detail screen with its id;
			// any other value opens the video detail screen.
			if (item.getIsCorV() == 0) {
				Bundle bd = new Bundle();
				bd.putString("class_id", item.getId());
				InputActivity(VideoClassDetailActivity.class, bd);
			} else {
				bundle = new Bundle();
				bundle.putString("info_entity", item.getId());
				InputActivity(VideoDetailActivity.class, bundle);
			}

			break;
		case R.id.iv_head:
			if (loginManager.verify()) {

				// Tapping your own avatar opens your own center. Anyone else's opens their center,
				// with the user id passed as a string in a UserVoEntity.
				if (item.getUserid() == UserInfo.getInstance(this).getUserid()) {
					InputActivity(MyCenterActivity.class, null);
				} else {
					bundle = new Bundle();
					UserVoEntity info = new UserVoEntity();
					info.setUserid(item.getUserid() + "");
					bundle.putSerializable("item", info);
					InputActivity(OtherCenterActivity.class, bundle);
				}
			}
			break;
		case R.id.iv_right_icon:

			if (loginManager.verify()) {
				mFocusManager.attention(item);
			}

			break;
		case R.id.tv_left:

			if (loginManager.verify()) {
				upVote(item.getId(), item.getIslike());
			}

			break;
		case R.id.tv_center:

			if (loginManager.verify()) {
				bundle = new Bundle();
				bundle.putString("action_type", "comment");
				InputActivity(CommentActivity.class, bundle);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 点赞
	 */
	private void upVote(String videoId, int like) {
		// The current like state goes along with the id, so the manager can tell whether to like
		// or unlike.
		upVoteManager.upVote("/index/like.do", videoId, like);
	}

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the box holds text, which also covers text cleared
        // by the button itself.
        if (TextUtils.isEmpty(s.toString())) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The popup is 260 px wide and sits 5 px below the type label. Picking a type only changes the
     * label; it takes effect on the next search, pull or refresh.
     */
    private void showSelectPopupWindow() {
        View convertView = View.inflate(this, R.layout.l_search_type, null);
        // The final true makes the popup focusable, so it takes touches while it is open.
        final PopupWindow popup = new PopupWindow(convertView, 260,
                LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        convertView.findViewById(R.id.tv_type_item).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popup != null && popup.isShowing()) {
                            popup.dismiss();
                        }
                        tvSearch.setText("用户");
                    }
                });
        
        convertView.findViewById(R.id.tv_type_shop).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popup != null && popup.isShowing()) {
                            popup.dismiss();
                        }
                        tvSearch.setText("视频");
                    }
                });
        
        popup.showAsDropDown(tvSearch, 0, 5);
    }
    public void initUser(){
    	// The same list instance is kept across searches so that an adapter created earlier still
    	// refers to it.
    	if (userList == null) {
			userList = new ArrayList<ShareSearchUserEntity.DataEntity.UserInfoEntity>();
		} else {
			userList.clear();
		}
		if (userSearchAdapter == null) {
			userSearchAdapter = new BaseCommonAdapter<ShareSearchUserEntity.DataEntity.UserInfoEntity>(
					getApplicationContext(), userList, R.layout.item_user_search) {
				@Override
				public void convert(ViewHolder helper,
						final ShareSearchUserEntity.DataEntity.UserInfoEntity item) {
					

					helper.setData(R.id.tv_name, item.getNickname());
					helper.setData(R.id.tv_sign, item.getSignature());
					helper.setData(R.id.tv_fans, "粉丝：" + item.getFans());
					

					HttpImage.loadImage(UserShareSearchActivity.this, item.getHeadPortraitPath(),
							(CircleImageView) helper.getView(R.id.iv_head),
							getResources().getDrawable(R.drawable.ic_a1));
					// An isatt of 0 shows the cancel_follow drawable; any other value shows
					// following.
					if (item.getIsatt() == 0) {
						helper.getView(R.id.iv_right_icon).setBackground(
								getResources().getDrawable(R.drawable.cancel_follow));
					} else {
						helper.getView(R.id.iv_right_icon).setBackground(
								getResources().getDrawable(R.drawable.following));
					}
					// On the signed-in user's own row the follow icon is made INVISIBLE rather
					// than GONE, so the row keeps its layout.
					if (UserInfo.getInstance(UserShareSearchActivity.this) != null
							&& item.getUserid() == UserInfo.getInstance(
									UserShareSearchActivity.this).getUserid()) {
						helper.getView(R.id.iv_right_icon).setVisibility(View.INVISIBLE);
					} else {
						helper.getView(R.id.iv_right_icon).setVisibility(View.VISIBLE);
					}

					// User rows handle their own clicks here instead of going through onClick. The
					// whole row opens either the user's own center or another user's center, with
					// the id passed as a string.
					helper.getConvertView().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (loginManager.verify()) {
										if (item.getUserid() == UserInfo
												.getInstance(UserShareSearchActivity.this).getUserid()) {
											InputActivity(
													MyCenterActivity.class, null);
										} else {
											Bundle bundle = new Bundle();
											UserVoEntity info = new UserVoEntity();
											info.setUserid(item.getUserid() + "");
											bundle.putSerializable("item", info);
											InputActivity(
													OtherCenterActivity.class,
													bundle);
										}
									}

								}
							});
				}

			};
		}
		// The adapter is attached on every search, which switches the list view between user and
		// video results.
		listView.setAdapter(userSearchAdapter);
		getData();
    	
    }
    public void initListData() {
			if (list == null) {
				list = new ArrayList<>();
			} else {
				list.clear();
			}
			if (homePageAdapter == null) {
				homePageAdapter = new BaseCommonAdapter<InfoEntity>(getApplicationContext(), list,
						R.layout.item_home_page, this) {
					@Override
					public void convert(ViewHolder helper, InfoEntity item) {
						setItemData(helper, item);	
						// Class rows (isCorV 0) hide the top and bottom bars and place the title
						// 12 px down. Video rows show both bars and use 36 px.
						LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						if (item.getIsCorV() == 0) {
							helper.getView(R.id.ll_top).setVisibility(View.GONE);
							helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
							lp.topMargin = 12;
							
							helper.getView(R.id.tv_movie_name).setLayoutParams(lp);
						} else {
							helper.getView(R.id.ll_top).setVisibility(View.VISIBLE);
							helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
							lp.topMargin = 36;
							helper.getView(R.id.tv_movie_name).setLayoutParams(lp);
						}
						if (item.getIsatt() == 0) {
							helper.getView(R.id.iv_right_icon).setBackground(
									getResources().getDrawable(R.drawable.cancel_follow));
						} else {
							helper.getView(R.id.iv_right_icon).setBackground(
									getResources().getDrawable(R.drawable.following));
						}
						// Tags and the shared listener route these views' clicks to onClick, which
						// reads the tag as the row's InfoEntity.
						helper.getView(R.id.iv_right_icon).setTag(item);
						helper.getView(R.id.iv_right_icon).setOnClickListener(
								homePageAdapter.getListener());

						helper.getView(R.id.iv_head).setOnClickListener(
								homePageAdapter.getListener());
						helper.getView(R.id.iv_head).setTag(item);
						helper.getView(R.id.iv_movie_img).setTag(item);
						helper.getView(R.id.ll_bottom).setTag(item);
						helper.getView(R.id.iv_movie_img).setOnClickListener(
								homePageAdapter.getListener());
						helper.getView(R.id.ll_bottom).setOnClickListener(
								homePageAdapter.getListener());
						helper.getView(R.id.tv_left)
								.setOnClickListener(homePageAdapter.getListener());
						helper.getView(R.id.tv_left).setTag(item);
						helper.getView(R.id.tv_center).setOnClickListener(
								homePageAdapter.getListener());
						helper.getView(R.id.tv_right).setOnClickListener(
								homePageAdapter.getListener());
						
						
						// The video image has no placeholder, while the avatar falls back to
						// ic_a1.
						HttpImage.loadImage(UserShareSearchActivity.this, item.getSlt(),(ImageView) helper.getView(R.id.iv_movie_img),
								null);
						HttpImage.loadImage(UserShareSearchActivity.this, item.getUser_hp(),
								(CircleImageView) helper.getView(R.id.iv_head),
								getResources().getDrawable(R.drawable.ic_a1));
					}

				};
			}
			listView.setAdapter(homePageAdapter);
			getData();

		}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
     * 设置数据
     */
    private void setItemData(ViewHolder helper, InfoEntity item) {
        helper.setData(R.id.tv_name, item.getUsername());
        helper.setData(R.id.tv_date, item.getCreatetime());
        helper.setData(R.id.tv_movie_name, item.getName());
        helper.setData(R.id.tv_score, item.getGrade());
        helper.setData(R.id.tv_left, item.getLikes());
        helper.setData(R.id.tv_center, item.getColls());
        helper.setData(R.id.tv_right, item.getComs());
    }
	private void getData() {
		RequestParams params = new RequestParams();
		// The current box text is sent on every page, so editing it without a new search changes
		// what later pages match.
		params.addBodyParameter("name", etSearch.getText().toString());
		// The viewer's id is sent only when a user is loaded and the id is positive.
		if (UserInfo.getInstance(this) != null && UserInfo.getInstance(this).getUserid() > 0 ) {
			params.addBodyParameter("currentUserid",
					UserInfo.getInstance(this).getUserid() + "");
		}
		params.addBodyParameter("pageStart",
				pageStart + "");
		// pageEnd is always sent as 10, whatever page is asked for.
		params.addBodyParameter("pageEnd", "10");
		// The type is read from the label when each request is made, not taken from when the
		// search began.
		if(isUser(tvSearch)){
			NetManager.doNetWork(this, "/index/seekByUserName.do",ShareSearchUserEntity.class, params, this,
				1, true);
		}else{
			NetManager.doNetWork(this, "/course/seekByCourseName.do",HomePageVideoinfoEntity.class, params, this,
					1, true);
		}	
	}


	private boolean isUser(TextView tvSearcht) {
		boolean isUser=false;
		if(tvSearch.getText().equals("用户")){
			isUser =true;
		}
		return isUser;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageStart = 1;
		// Like a search: the selected type's list and adapter are made and shown before page 1 loads.
		if (isUser(tvSearch)) {
			initUser();
		} else {
			initListData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A type that is not shown yet (no search, or picked since the last one) starts at its page 1.
		Adapter shown = listView.getRefreshableView().getAdapter();
		// The pull-to-refresh list can wrap its adapter in a HeaderViewListAdapter, so it is
		// unwrapped before the identity check.
		if (shown instanceof HeaderViewListAdapter) {
			shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
		}
		// For example, after a user search the label is switched to videos and the list is pulled
		// up. The shown adapter is userSearchAdapter, not homePageAdapter, so the videos' page 1
		// is loaded instead of page 2.
		if (shown == null || shown != (isUser(tvSearch) ? userSearchAdapter : homePageAdapter)) {
			onPullDownToRefresh(refreshView);
			return;
		}
		// Incremented before the request, so getResurlt sees a value above 1 and appends.
		pageStart++;
		getData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getResurlt(BaseEntity entity) {
		super.getResurlt(entity);
		// Only a status of 1 is applied; any other status just ends the refresh indicator.
		if (entity.getStatus() == 1) {
			if (entity instanceof HomePageVideoinfoEntity) {
				HomePageVideoinfoEntity.DataEntity data = ((HomePageVideoinfoEntity) entity).getData();
				// Page 1 replaces the list with the server's list. Later pages append to the
				// current list.
				if (pageStart == 1) {
					list = data.getInfo();
				} else {
					list.addAll(data.getInfo());
				}
				homePageAdapter.UpDate(list);

				// The flag says whether more pages remain. For example, with 3 total pages,
				// loading page 2 passes true and loading page 3 passes false.
				setRefreshComplete(listView, data.getTotalpage() > pageStart);

			} else if (entity instanceof ShareSearchUserEntity) {
				ShareSearchUserEntity.DataEntity data = ((ShareSearchUserEntity) entity).getData();
				if (pageStart == 1) {
					userList = data.getInfo();
				} else {
					userList.addAll(data.getInfo());
				}
				userSearchAdapter.UpDate(userList);

				setRefreshComplete(listView, data.getTotalpage() > pageStart);
			} else if (entity.getTag() == 2) {
				mToast.showToast(entity.getMsg());
				return;
			}
		}

		// Ends the pull indicator for every other outcome, including a failed status.
		listView.onRefreshComplete();
	}

	/**
	 * Reloads the first page of whichever type is selected, through its init method so that its
	 * list and adapter exist and are shown.
	 */
	@Override
	public void refresh() {
		// Resetting to 1 makes the next response replace the list rather than append to it.
		pageStart = 1;
		if (list != null) {
			list.clear();
		}
		if (isUser(tvSearch)) {
			initUser();
		} else {
			initListData();
		}
	
	}

}
