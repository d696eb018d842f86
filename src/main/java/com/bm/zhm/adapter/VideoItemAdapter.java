/*
 * Binds InfoEntity items to item_home_page rows and handles every tap in those rows. convert fills
 * the text, score and like state, then sets bar visibility, the title margin and the follow icon,
 * loads the thumbnail and avatar, and tags each clickable view with its item. A single onClick
 * reads that tag back and either starts an activity or calls the follow or upvote manager. Every
 * action except opening the detail view first passes loginManager.verify(). The managers receive
 * the caller's IRefreshData, and refresh posts notifyDataSetChanged to rebind the list.
 */
package com.bm.zhm.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.activity.conter.OtherCenterActivity;
import com.bm.zhm.activity.homepage.CommentActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.fragment.conter.VideoThumbnailTask;
import com.bm.zhm.manager.DownloadTaskManager;
import com.bm.zhm.manager.FocusManager;
import com.bm.zhm.manager.LoginVerifyManager;
import com.bm.zhm.manager.UpVoteManager;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.IRefreshImg;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.utils.cache.DoubleCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 视频适配器
 * 
 */
public class VideoItemAdapter extends BaseCommonAdapter<InfoEntity> implements
		View.OnClickListener, IRefreshImg {

	/**
	 * Set by the private constructor and used for resources, user lookup, image loading and
	 * starting activities.
	 */
	private Context context;
	public FocusManager mFocusManager;
	private UpVoteManager upVoteManager;

	private DoubleCache mDoubleCache;

	private DownloadTaskManager mDownloadTaskManager;
	private LoginVerifyManager loginManager;
	/**
	 * Optional list mode. The value "4" turns on the top and bottom bars for every row.
	 */
	private String type;
	private String video_path;

	/**
	 * Returns "" for a null or empty type, so the equals checks in convert cannot throw.
	 */
	public String getType() {
		return TextUtils.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Delegates to the private constructor to fix the row layout and keep the context. It then
	 * builds the login check and the follow and upvote managers, and makes sure a ZhuomeiRec
	 * folder exists under Utils.getSdcardPath.
	 */
	public VideoItemAdapter(Context context, List<InfoEntity> mDatas,
			IRefreshData refresh, DoubleCache mDoubleCache) {
		this(context, mDatas, R.layout.item_home_page);
		this.mDoubleCache = mDoubleCache;
		loginManager = new LoginVerifyManager(context);
		mFocusManager = new FocusManager(context, refresh);
		upVoteManager = new UpVoteManager(context, refresh);

		mDownloadTaskManager = DownloadTaskManager.getInstance();

		// 创建目录
		File file = new File(Utils.getSdcardPath(context) + "/ZhuomeiRec");
		if (!file.exists()) {
			// mkdir creates only the last folder and its result is not checked, so a missing
			// parent leaves the folder absent without any error.
			file.mkdir();
		}
	}

	private VideoItemAdapter(Context context, List<InfoEntity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void convert(ViewHolder helper, InfoEntity item) {

		// Text, score and like state are filled first; the steps below only change visibility,
		// layout and images.
		setItemData(helper, item);

		// Builds a fresh params object for each row. Margins are in pixels, so 36 and 12 do not
		// scale with screen density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Rows with a nonzero IsCorV, or every row when type is "4", show both bars and push the
		// title down 36 px. All other rows hide the bars and use 12 px.
		if (item.getIsCorV() != 0 || getType().equals("4")
				|| getType().equals("4")) {
			helper.getView(R.id.ll_top).setVisibility(View.VISIBLE);
			helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
			lp.topMargin = 36;
			helper.getView(R.id.tv_movie_name).setLayoutParams(lp);
		} else {
			helper.getView(R.id.ll_top).setVisibility(View.GONE);
			helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
			lp.topMargin = 12;
			helper.getView(R.id.tv_movie_name).setLayoutParams(lp);
		}

		// An Isatt of 0 shows cancel_follow; any other value shows following.
		if (item.getIsatt() == 0) {

			helper.getView(R.id.iv_right_icon).setBackground(
					context.getResources().getDrawable(R.drawable.cancel_follow));
		} else {
			helper.getView(R.id.iv_right_icon).setBackground(
					context.getResources().getDrawable(R.drawable.following));
		}
		
		//自己不能关注自己
		if(UserInfo.getInstance(context) != null
				&& item.getUserid()==UserInfo.getInstance(context).getUserid()){
			helper.getView(R.id.iv_right_icon).setVisibility(View.INVISIBLE);
		}else{
			helper.getView(R.id.iv_right_icon).setVisibility(View.VISIBLE);
		}
		
		ImageView videoImg = helper.getView(R.id.iv_movie_img);
		video_path = item.getVideo();
		// Items with IsCorV 0 load the picture at getSlt over HTTP. Other items get a frame from
		// the video URL through VideoThumbnailTask, which is given the shared DoubleCache.
		if (item.getIsCorV() == 0) {
			HttpImage.loadImage(context, item.getSlt(), videoImg, null);
			System.out.println(item.getSlt() + "图片");
		} else {
			new VideoThumbnailTask(context, videoImg, item.getVideo(),
					mDoubleCache).execute("");
		}
		// The avatar shows ic_a1 as its placeholder drawable.
		HttpImage.loadImage(context, item.getUser_hp(),
				helper.getView(R.id.iv_head), context
						.getResources().getDrawable(R.drawable.ic_a1));
		setClick(helper, item);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) {
				// Ignore failures while cleaning up.
			} catch (IOException ex) {
				// API 29+ declares IOException on release(); ignored the same way.
			}
		}

		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	/**
	 * Each listened view carries the item as its tag and uses this adapter as its listener, so
	 * onClick recovers the item from the tapped view rather than from a list position.
	 */
	private void setClick(ViewHolder helper, InfoEntity item) {
		helper.getView(R.id.iv_right_icon).setTag(item);
		helper.getView(R.id.iv_right_icon).setOnClickListener(this);

		helper.getView(R.id.tv_see_detail).setTag(item);
		helper.getView(R.id.tv_see_detail).setOnClickListener(this);
		helper.getView(R.id.iv_head).setOnClickListener(this);
		helper.getView(R.id.iv_head).setTag(item);
		helper.getView(R.id.iv_movie_img).setTag(item);
		helper.getView(R.id.ll_bottom).setTag(item);
		helper.getView(R.id.iv_movie_img).setOnClickListener(this);
		helper.getView(R.id.ll_bottom).setOnClickListener(this);
		helper.getView(R.id.tv_left).setOnClickListener(this);
		helper.getView(R.id.tv_left).setTag(item);
		helper.getView(R.id.tv_center).setOnClickListener(this);
		helper.getView(R.id.tv_center).setTag(item);
		helper.getView(R.id.tv_right).setOnClickListener(this);
		helper.getView(R.id.tv_right).setTag(item);
	}

	@SuppressLint("NewApi")
	private void setItemData(ViewHolder helper, InfoEntity item) {
		helper.setData(R.id.tv_name, item.getUsername());
		helper.setData(R.id.tv_date, Utils.getFormatTime("yyyy-MM-dd HH:mm",
				item.getCreatetime()));
		helper.setData(R.id.tv_movie_name, item.getName());
		// A positive grade is shown as the score. Otherwise teachers see the ic_item_m icon with
		// empty text, and everyone else sees the text 暂无.
		if (item.getGrade() > 0) {
			helper.setData(R.id.tv_score, item.getGrade());
			helper.getView(R.id.tv_score).setBackground(null);
		} else {

			if (!TextUtils.isEmpty(UserInfo.getInstance(context).getLevel())
					&& UserInfo.getInstance(context).getLevel()
							.equals("teacher")) {
				helper.getView(R.id.tv_score).setBackground(
						context.getResources().getDrawable(R.drawable.ic_item_m));
				helper.setData(R.id.tv_score, "");
				helper.getView(R.id.tv_score).setTag(item);
			} else {
				helper.getView(R.id.tv_score).setBackground(null);
				helper.setData(R.id.tv_score, "暂无");
			}
		}

		TextView tv = helper.getView(R.id.tv_left);
		// An Islike of 0 shows the upvote drawable and any other value shows upvoted; the three
		// counts below are set as given.
		if (item.getIslike() == 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upvote, 0, 0,
					0);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upvoted, 0,
					0, 0);
		}

		helper.setData(R.id.tv_left, item.getLikes());
		helper.setData(R.id.tv_center, item.getColls());
		helper.setData(R.id.tv_right, item.getComs());
	}

	@Override
	public void convert(ViewHolder helper, InfoEntity item, int position) {
		super.convert(helper, item, position);
	}

	/**
	 * Starts cls from the stored context. A null bundle sends the intent with no extras.
	 */
	public void InputActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The cast relies on setClick having tagged every listened view with its InfoEntity.
		final InfoEntity item = (InfoEntity) v.getTag();
		switch (v.getId()) {
		// Detail and picture taps open the class detail with class_id for IsCorV 0, and otherwise
		// the video detail with the id and video URL.
		case R.id.tv_see_detail:
		case R.id.iv_movie_img:
			if (item.getIsCorV() == 0) {
				Bundle bd = new Bundle();
				bd.putString("class_id", item.getId());
				InputActivity(VideoClassDetailActivity.class, bd);
			} else {
				Bundle bd = new Bundle();
				bd.putString("info_entity", item.getId());
				bd.putString("video_path", item.getVideo());
				InputActivity(VideoDetailActivity.class, bd);
			}
			break;

		case R.id.iv_head:// 查看他人主页
			// Opens another user's page only when logged in and the poster is not the current
			// user. It passes a UserVoEntity that holds just the userid as a string.
			if (loginManager.verify()) {
				if (item.getUserid() != UserInfo.getInstance(context).getUserid()) {
					Bundle bundle = new Bundle();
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
				// Like and collect both go through upVoteManager with the endpoint path, the item
				// id and the item's current flag (Islike or IsColl).
				upVoteManager.upVote("/index/like.do", item.getId(),
						item.getIslike());
			}
			break;
		case R.id.tv_center:
			if (loginManager.verify()) {
				upVoteManager.upVote("/index/collect.do", item.getId(),
						item.getIsColl());
			}
			break;
		case R.id.tv_right:
			// Commenting needs login and opens CommentActivity in comment mode for this video id.
			if (loginManager.verify()) {
				Bundle bdComment = new Bundle();
				bdComment
						.putString("action_type", "comment");
				bdComment.putString("video_id", item.getId());
				InputActivity(CommentActivity.class, bdComment);
			}
			break;
		}

	}

	@Override
	public void refresh(View v) {
		// Posting to the view's queue runs notifyDataSetChanged on the UI thread, even when
		// refresh is called from a background task.
		v.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

}
