/*
 * Shows one video's detail screen: a list header with the uploader, counts, score, follow button
 * and an inline player, and below it the comment and reply rows. Each onResume, refresh callback
 * or successful action result clears the rows and re-sends the detail request. getResurlt then
 * refills the rows, replaces videoEntity, redraws the header and rebuilds the share dialog. Play
 * starts the video view and a background DelayThread that drives the seek bar through the handler.
 * For entries with isCorV 2, the video is muted and the recorded tracks in videoLrs play one after
 * another on a separate MediaPlayer.
 */
package com.bm.zhm.activity.homepage;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.activity.conter.MyCenterActivity;
import com.bm.zhm.activity.conter.OtherCenterActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.entity.VideoDetailEntity;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.fragment.conter.VideoThumbnailTask;
import com.bm.zhm.manager.FocusManager;
import com.bm.zhm.manager.LoginVerifyManager;
import com.bm.zhm.manager.ScoringManager;
import com.bm.zhm.manager.ShareManager;
import com.bm.zhm.manager.UpVoteManager;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.utils.cache.DoubleCache;
import com.bm.zhm.widget.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivity implements IRefreshData {

	private ListView mListView;
	/**
	 * Rows shown by mAdapter. getCommentData clears it before each request and getResurlt refills
	 * it, so rows from an earlier load are not kept.
	 */
	private List<VideoDetailEntity.DataEntity.InfoEntity> list;
	private BaseCommonAdapter mAdapter;
	private DoubleCache mDoubleCache;
	private boolean isFocus = false;
	private TextView comment, upVote;
	private String thumb;
	private ImageView thumbnailImg;
	private ShareManager shareManager;
	/**
	 * Null until the first detail result arrives, and replaced by every later one; the header,
	 * share URL and most click cases read it.
	 */
	private VideoDetailEntity.DataEntity.VideoEntity videoEntity;
	private LoginVerifyManager loginManager;
	private CircleImageView headView;
	private ImageView movieImage, playImage, focus;
	private TextView userNike, date, movieName, upVoteShow, star, reply, score;
	private String infoId;
	public FocusManager mFocusManager;
	private ScalableVideoView videoPlay;
	private SeekBar bar;
	private TextView startTime;
	private TextView endTime;
	/**
	 * Created in initListView on the UI thread, so messages sent from DelayThread are handled on
	 * the UI thread, where the seek bar and time text can be updated.
	 */
	private Handler handler;
	private DelayThread delaythread;

	public static final int VIDEO_LAYOUT_SCALE = 1;
	private UpVoteManager upVoteManager;
	private ScoringManager scorManager;
	private int focus_flag;
	public static final String EXTRA_INTENT_ENTITY = "info_entity";

	public static final String EXTRA_ACTION_COMMENT = "comment";
	public static final String EXTRA_ACTION_REPLY = "reply";
	public static final String EXTRA_ACTION_TYPE = "action_type";

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_video_detail);
		setTitle("正文");
		setRightVisible();
		mDoubleCache = new DoubleCache(this);
		setImageRight(R.drawable.share);
		// This extra carries the video id sent as "id" in the detail request.
		infoId = getIntent().getStringExtra(EXTRA_INTENT_ENTITY);
		
		mListView = (ListView) findViewById(R.id.lv_home_page_video);
		comment = (TextView) findViewById(R.id.tv_comment);
		upVote = (TextView) findViewById(R.id.tv_upvote);
		findViewById(R.id.rl_right).setOnClickListener(this);
		findViewById(R.id.rl_right_next).setOnClickListener(this);
		comment.setOnClickListener(this);
		upVote.setOnClickListener(this);
		// Inflates the list header and fills the header view fields, starts DelayThread and
		// creates the handler; the header fields must exist before any detail result calls
		// refreshHeadData.
		initListView();
		

		mFocusManager = new FocusManager(this, this);
		// Rows take no item clicks; their reply button and avatar get their own listeners in
		// convert.
		mListView.setOnItemClickListener(null);

		loginManager = new LoginVerifyManager(this);
		upVoteManager = new UpVoteManager(this, this);
		scorManager = new ScoringManager(this, this);
	}

	private void initDialog() {
		// Built from the current video id, so it must run after videoEntity is set; getResurlt
		// calls it after each detail result.
		shareManager = new ShareManager(this, AppKey.HOST + "/zhuomei/mobile/index/videoShare.do?id=" + videoEntity.getId());
	}

	private void refreshCollection() {
		// Iscoll 0 shows the star drawable; any other value shows the collected icon.
		if (videoEntity.getIscoll() == 0) {
			setImageRightNext(R.drawable.collection_star);
		} else {
			setImageRightNext(R.drawable.ic_collection);
		}
	}

	// 初始化控件

	private void initHeadDate(View v) {
		bar = (SeekBar) v.findViewById(R.id.sb_video_progress);
		startTime = (TextView) v.findViewById(R.id.tv_start_time);
		endTime = (TextView) v.findViewById(R.id.tv_end_time);
		userNike = (TextView) v.findViewById(R.id.tv_name);
		date = (TextView) v.findViewById(R.id.tv_date);
		movieName = (TextView) v.findViewById(R.id.tv_movie_name);
		upVoteShow = (TextView) v.findViewById(R.id.tv_left);
		star = (TextView) v.findViewById(R.id.tv_center);
		reply = (TextView) v.findViewById(R.id.tv_right);
		score = (TextView) v.findViewById(R.id.tv_score);
		focus = (ImageView) v.findViewById(R.id.iv_right_icon);
		headView = (CircleImageView) v.findViewById(R.id.iv_head);
		headView.setOnClickListener(this);
		focus.setOnClickListener(this);
		playImage = (ImageView) v.findViewById(R.id.iv_movie_play_img);
		playImage.setVisibility(View.VISIBLE);
		playImage.setOnClickListener(this);
		v.findViewById(R.id.tv_see_detail).setVisibility(View.GONE);
		movieImage = (ImageView) v.findViewById(R.id.iv_movie_img);
		videoPlay = (ScalableVideoView) v.findViewById(R.id.video_view);
		try {
			// Gives the view an empty source at setup; the video URL is set in refreshHeadData
			// once the detail arrives.
			videoPlay.setDataSource("");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	private void refreshHeadData() {

		focus.setTag(videoEntity);
		userNike.setText(videoEntity.getUsername());
		date.setText(Utils
				.getFormatTime("yyyy-MM-dd HH:mm", videoEntity.getCreatetime()));
		movieName.setText(videoEntity.getName());
		upVoteShow.setText(videoEntity.getLikes() + "");
		star.setText(videoEntity.getColls() + "");
		reply.setText(videoEntity.getComs() + "");
		// A grade above 0 is shown as text and cannot be clicked. With grade 0, a viewer whose
		// level is "teacher" and who does not own the video gets the scoring icon, and a click
		// opens the scoring dialog. Anyone else sees the "no score" text.
		if (videoEntity.getGrade() > 0) {
			score.setText(videoEntity.getGrade() + "");
			score.setBackground(null);
			score.setOnClickListener(null);
		} else if (UserInfo.getInstance(this).getUserid() != videoEntity
				.getUserid()
				&& !TextUtils.isEmpty(UserInfo.getInstance(this).getLevel())
				&& UserInfo.getInstance(this).getLevel().equals("teacher")) {
			score.setBackground(getResources().getDrawable(
					R.drawable.ic_item_m));
			score.setText("");
			score.setOnClickListener(this);
		} else {
			score.setText("暂无");
		}

		getImageLoader(videoEntity.getUser_hp(), headView);
		if (videoEntity.getIsatt() == 0) {
			focus.setBackground(getResources().getDrawable(
					R.drawable.cancel_follow));
		} else {
			focus.setBackground(getResources().getDrawable(
					R.drawable.following));
		}

		// Loads a thumbnail for the video into movieImage, using mDoubleCache.
		new VideoThumbnailTask(this, movieImage, videoEntity.getVideo(), mDoubleCache)
				.execute("");
		// The follow button is hidden when the viewer owns the video, so nobody can follow
		// themselves.
		if (UserInfo.getInstance(this) != null
				&& videoEntity.getUserid() == UserInfo.getInstance(this)
						.getUserid()) {

			focus.setVisibility(View.INVISIBLE);
		} else {
			focus.setVisibility(View.VISIBLE);
		}
		if (videoEntity.getIslike() == 0) {
			upVoteShow.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.upvote, 0, 0, 0);
			upVote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upvote, 0,
					0, 0);
		} else {
			upVoteShow.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.upvoted, 0, 0, 0);
			upVote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upvoted,
					0, 0, 0);
		}

		// The source is only set while the video is not playing, so a refresh during playback
		// leaves the running video alone.
		if (videoPlay != null && !videoPlay.isPlaying()) {
			try {
				videoPlay.setDataSource(videoEntity.getVideo());
				videoPlay.setLooping(false);
				// Type 2 mutes the video, so only the recorded tracks from videoLrs are heard.
				if (videoEntity.getIsCorV() == 2) {
					setVideoVolume(true);
				}
			} catch (IOException e) {
				Toast.makeText(this, "播放视频异常", Toast.LENGTH_SHORT).show();
				videoPlay.setEnabled(false);
			}
		}

	}

	private void initListView() {
		list = new ArrayList<VideoDetailEntity.DataEntity.InfoEntity>();
		mAdapter = new BaseCommonAdapter<VideoDetailEntity.DataEntity.InfoEntity>(
				getApplicationContext(), list, R.layout.item_video_detail, this) {

			@Override
			public void convert(ViewHolder helper,
					final VideoDetailEntity.DataEntity.InfoEntity item) {
				// "1" marks a plain comment and shows only the commenter. Any other value shows
				// "replier 回复 commenter", with the word between them in grey.
				if (item.getIsReply_comment().equals("1")) {
					helper.setData(R.id.tv_name, item.getComment_nickname(),
							true);
				} else {
					helper.setData(
							R.id.tv_name,
							item.getReplyid_nickname()
									+ " <font color='#a0a0a0'>回复</font> "
									+ item.getComment_nickname(), true);
				}

				helper.setData(R.id.tv_date, item.getCreatetime());
				helper.setData(R.id.tv_reply_content, item.getMeg());
				// The adapter was built with this activity as its listener, so reply taps reach
				// the iv_reply case of onClick, which reads the row from the tag.
				helper.getView(R.id.iv_reply).setOnClickListener(
						mAdapter.getListener());
				helper.getView(R.id.iv_reply).setTag(item);
				helper.getView(R.id.iv_head).setOnClickListener(
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								int userId;
								// Uses the same rule as the name: plain comments open the
								// commenter and replies open the replier. The viewer's own id
								// opens MyCenterActivity.
								if (item.getIsReply_comment().equals("1")) {

									userId = item.getUserid();
								} else {
									userId = item.getReplyid();
								}
								if (userId == UserInfo.getInstance(
										VideoDetailActivity.this).getUserid()) {

									InputActivity(MyCenterActivity.class, null);
								} else {
									Bundle bundle = new Bundle();
									UserVoEntity user = new UserVoEntity();
									user.setUserid(userId + "");
									bundle.putSerializable("item", user);
									InputActivity(
											OtherCenterActivity.class,
											bundle);
								}
							}
						});

				// Shows the ic_a1 drawable when there is no avatar or it fails to load.
				HttpImage.loadImage(VideoDetailActivity.this,
						item.getHeadPortraitPath(),
						helper.getView(R.id.iv_head),
						VideoDetailActivity.this.getResources().getDrawable(R.drawable.ic_a1));

			}
		};
		View header = LayoutInflater.from(this).inflate(
				R.layout.item_home_page_seekbar, null);
		initHeadDate(header);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(header);
		mListView.setAdapter(mAdapter);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (bar != null) {

						// The bar's max is the duration in milliseconds, set in playVideo, so this
						// moves it to the current position. Any exception from the player, for
						// example after release, is swallowed so a late tick does nothing.
						bar.setProgress(videoPlay.getCurrentPosition() + 1);
						startTime.setText(Utils.getFormatTime("mm:ss",
								videoPlay.getCurrentPosition()));
					}

				} catch (Exception e) {
				}
			}
		};
		delaythread = new DelayThread(100);
		delaythread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so counts and comments changed in CommentActivity
		// or another screen show up.
		getCommentData();
	}

	private void getCommentData() {
		if (list != null) {
			list.clear();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", infoId);
		params.addBodyParameter("userid",
				UserInfo.getInstance(this).getUserid() + "");
		NetManager.doNetWork(this, "/index/myVideoDetail.do",
				VideoDetailEntity.class, params, this, 1, true);
		
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		super.getResurlt(entity);
		// Only results with status 1 are handled. A detail result refills the header and rows.
		// Other results, such as collect or the managers' actions, show their message and reload
		// the detail.
		if (entity.getStatus() == 1) {
			if (entity instanceof VideoDetailEntity) {
				VideoDetailEntity.DataEntity data = ((VideoDetailEntity) entity)
						.getData();
				list.addAll(data.getInfo());
				mAdapter.UpDate(list);
				videoEntity = data.getVideo();
				refreshHeadData();
				// Saved for the isCorV 2 playback, which starts from track 0 in onClick.
				videoLrs = videoEntity.getLrs();
				refreshCollection();
				initDialog();
			} else if (entity.getTag() == 2) {
				getCommentData();
			} else if (entity instanceof BaseEntity) {
				mToast.showToast(entity.getMsg());
				getCommentData();
			}
		}
	}

	private int trackIndex = 0;

	@Override
	public void onClick(View v) {
		// Nothing here works before the first detail result has set videoEntity and shareManager.
		if (videoEntity == null)
			return;
		// Starting playback needs no login; every other click must pass loginManager.verify first.
		if (v.getId() == R.id.iv_movie_play_img || v.getId() == R.id.video_view
				|| loginManager.verify()) {
			switch (v.getId()) {
			case R.id.iv_movie_play_img:
				// Disabled so a second tap cannot start preparing again.
				playImage.setEnabled(false);
				initPlayVideo();
				videoPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						bar.setProgress(bar.getMax());
					}
				});
				// With recorded tracks, the first one starts at the same moment as the muted
				// video. Each completion then moves on through setMediaCompletion.
				if (videoEntity.getIsCorV() == 2) {
					if (videoLrs != null && videoLrs.size() > 0) {
						startPlay(videoLrs.get(0));
					}
				}
				break;
			case R.id.tv_comment:
				 Bundle bdComment = new Bundle();
				 bdComment.putString(EXTRA_ACTION_TYPE, EXTRA_ACTION_COMMENT);
				 bdComment.putString(CommentActivity.EXTRA_INTENT_VIDEOID, videoEntity.getId());
				 InputActivity(CommentActivity.class, bdComment);
				break;
			case R.id.tv_upvote:
				upVoteManager.upVote("/index/like.do",
						videoEntity.getId(), videoEntity.getIslike());
				break;
			case R.id.tv_score:
				scorManager.setVideoId(videoEntity.getId());
				scorManager.showDialog();
				break;
			case R.id.iv_head:
				if (videoEntity.getUserid() == UserInfo.getInstance(this)
						.getUserid()) {
					InputActivity(MyCenterActivity.class, null);
				} else {
					Bundle bundle = new Bundle();
					UserVoEntity user = new UserVoEntity();
					user.setUserid(videoEntity.getUserid() + "");
					bundle.putSerializable("item", user);
					InputActivity(OtherCenterActivity.class,
							bundle);
				}
				break;
			case R.id.iv_right_icon:
				// The tag was set in refreshHeadData. Only the user id and the current follow
				// state are passed to FocusManager.
				VideoDetailEntity.DataEntity.VideoEntity item = (VideoDetailEntity.DataEntity.VideoEntity) v
						.getTag();
				InfoEntity infoEntity = new InfoEntity();
				infoEntity.setUserid(item.getUserid());
				infoEntity.setIsatt(item.getIsatt());
				mFocusManager.attention(infoEntity);
				break;
			case R.id.iv_reply:
				VideoDetailEntity.DataEntity.InfoEntity info = (VideoDetailEntity.DataEntity.InfoEntity) v
						.getTag();
				Bundle bd = new Bundle();
				bd.putString(EXTRA_ACTION_TYPE, EXTRA_ACTION_REPLY);
				bd.putString(CommentActivity.EXTRA_INTENT_VIDEOID, info.getMy_videoid() + "");
				// Replies are addressed by the same rule as the row name: userid for a plain
				// comment, replyid otherwise.
				if (info.getIsReply_comment().equals("1")) {
					bd.putString(CommentActivity.REPLY_ID, info.getUserid() + "");
				} else {
					bd.putString(CommentActivity.REPLY_ID, info.getReplyid() + "");
				}
				InputActivity(CommentActivity.class, bd);
				break;
			case R.id.rl_right_next:
				// Sends the current Iscoll as "ok". The result triggers a reload, which redraws
				// the star from the new state.
				collectVideo(UserInfo.getInstance(this).getUserid() + "",
						videoEntity.getId(), videoEntity.getIscoll());
				break;
			case R.id.rl_right:
				shareManager.showDialog();
				break;
			}
		}
	}

	@Override
	public void refresh() {
		getCommentData();
	}

	/** 收藏 */
	private void collectVideo(String userid, String videoid, int ok) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("videoid", videoid);
		// For example, a video not yet collected sends ok=0.
		params.addBodyParameter("ok", String.valueOf(ok));
		NetManager.doNetWork(this, "/index/collect.do", BaseEntity.class,
				params, this, 1, true);
	}

	private void initPlayVideo() {
		movieImage.setVisibility(View.GONE);
		playImage.setVisibility(View.GONE);
		// On the first play, the video is prepared in the background behind a progress dialog, and
		// onPrepared closes the dialog, starts playback and sets isPrepare. Later plays skip
		// preparing.
		if (!isPrepare) {
			videoPlay.prepareAsync(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					Utils.closeDialog();
					playVideo();
					isPrepare = true;
					Log.d("aaa", "prapareend");
				}
			});
			Utils.showProgressDialog(this, "正在加载中...");
			Log.d("aaa", "praparestart");
		} else {
			playVideo();
		}

	}

	private void playVideo() {
		changetVisiable(View.GONE);
		// Needs a prepared player, since the duration is only known after preparing. A 90000 ms
		// video gives a bar max of 90000, which each tick fills from getCurrentPosition.
		bar.setMax(videoPlay.getDuration());
		endTime.setText(Utils.getFormatTime("mm:ss", videoPlay.getDuration()));
		// Turns on the ticks that DelayThread sends to the handler, about every 100 ms.
		delaythread.setRun(true);
		videoPlay.start();
	}

	private MediaPlayer mediaPlayer;
	private List<VideoRecordEntity> videoLrs;
	private boolean isPrepare = false;
	private int curDuration = 0;

	private void setVideoVolume(boolean isRecord) {
		if (isRecord) {
			videoPlay.setVolume(0, 0);// 配音时原声为0，只听录音
		} else {
			videoPlay.setVolume(1, 1);
		}
	}

	private void changetVisiable(int visiable) {
		movieImage.setVisibility(visiable);
		playImage.setVisibility(visiable);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the recording player is released here; the video view is stopped and released in
		// onDestroy.
		releaseMediaPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the video and the ticks first, then frees the view's player.
		stopPlayVideo();
		releaseVideo();
		// Clearing the run flag stops the posts to the handler; the interrupt ends the thread.
		if (delaythread != null) {
			delaythread.setRun(false);
			delaythread.interrupt();
			delaythread = null;
		}

	}

	/**
	 * Sleeps for a fixed interval and posts message 0 to the handler only while isRun is true.
	 * With 100 ms, that is about ten progress updates a second. It ends when interrupted.
	 */
	class DelayThread extends Thread {
		int milliseconds;
		private boolean isRun = false;

		public DelayThread(int milliseconds) {
			this.milliseconds = milliseconds;
		}

		public boolean isRun() {
			return isRun;
		}

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		};

		public void run() {
			while (true) {
				try {
					sleep(milliseconds);
				} catch (InterruptedException e) {
					return;
				}
				if (isRun()) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	public void stopPlayVideo() {
		if (videoPlay != null && videoPlay.isPlaying()) {
			// Ticks are switched off only when the video was playing, together with stopping it.
			delaythread.setRun(false);
			videoPlay.stop();
		}
	}

	public void releaseVideo() {
		if (videoPlay != null) {
			videoPlay.release();
		}
	}

	private void setMediaCompletion() {
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						trackIndex++;
						// With three tracks, completions raise trackIndex to 1 and 2 and start
						// those tracks. The third completion gives 3, which is not below 3, so the
						// video and the recording both stop.
						if (trackIndex < videoLrs.size()) {
							startPlay(videoLrs.get(trackIndex));
						} else {
							stopPlayVideo();
							stopPlay();
						}
					}
				});
	}

	public void startPlay(VideoRecordEntity data) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				stopPlay();
			}
		}
		// A finished track's player is released too.
		releaseMediaPlayer();
		mediaPlayer = new MediaPlayer();
		setMediaCompletion();
		// prepare runs on the calling thread and blocks until the file is ready. If the path
		// cannot be read, the stack trace is printed and this track does not start.
		try {
			// 设置数据
			mediaPlayer.setDataSource(data.getSavePath());
			// 准备
			mediaPlayer.prepare();
			// 播放
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// Releasing also sets mediaPlayer to null, so later checks treat the recording as
			// finished.
			releaseMediaPlayer();
		}
	}

	public void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Setting the field to null lets startPlay and stopPlay tell that no recording player
			// is held.
			mediaPlayer = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Ticks stop before the screen closes, and the key is still passed to the base class.
			delaythread.setRun(false);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private int getDefaultSize(int videoHeight, int heightMeasureSpec) {
		return 0;
	}

	private void setMeasuredDimension(int width, int height) {
	}

}
