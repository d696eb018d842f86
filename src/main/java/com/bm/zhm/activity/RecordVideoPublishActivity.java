/*
 * Previews a recorded video and uploads it under a title. It reads the MediaObject passed under
 * "obj", builds the video path from its output directory and key, and shows a frame from that file
 * as a thumbnail. The play button loads the file into the view and loops it. The seek bar's
 * maximum is the video duration, and releasing the bar seeks the player. Commit checks the title
 * and hands the key, path, a power flag and the title to AliUploadManager.
 */
package com.bm.zhm.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bm.zhm.R;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.RecordVideoEntity;
import com.bm.zhm.manager.AliUploadManager;
import com.bm.zhm.utils.LogUtil;
import com.bm.zhm.utils.cache.DoubleCache;
import com.bm.zhm.widget.PowerImageView;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class RecordVideoPublishActivity extends BaseActivity {
	public static final String POWER = "video_power";
	private ScalableVideoView videoView;


	private ImageView thumbnailImg;
	private ImageView playImg;
	private MediaObject mMediaObject;
	private SeekBar bar;
	private float bi;
	private EditText titleEdit;
	private String videoPath;
	private String videoName;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_record_video_publish);
		mDoubleCache = new DoubleCache(this);
		setTitle("发布视频");
		findViewById(R.id.bt_commit).setOnClickListener(this);
		mPower = (PowerImageView) findViewById(R.id.iv_power);
		bar = (SeekBar) findViewById(R.id.sb_video_progress);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_play);
		LogUtil.d("开关是否关闭" + mPower.isOpen());
		thumbnailImg = (ImageView) findViewById(R.id.iv_movie_thumbnail_img);
		playImg = (ImageView) findViewById(R.id.iv_movie_play_img);
		videoView = (ScalableVideoView) findViewById(R.id.videoview);
		videoPath = getIntent().getExtras().getString(
				RecordVideoActivity.KEY_FILE_PATH);
		videoName = getIntent().getExtras().getString(
				RecordVideoActivity.KEY_FILE_NAME);
		mMediaObject = (MediaObject) getIntent().getExtras().getSerializable(
				"obj");
		// This path replaces the value read under KEY_FILE_PATH, and playback, the thumbnail and
		// the upload all use it.
		videoPath = mMediaObject.getOutputDirectory() + "/" + mMediaObject.getKey() + ".mp4";
		Log.i("aaa", "********" + videoPath + "+++++" + mMediaObject.toString());
		thumbnailImg.setImageBitmap(getVideoThumbnail(videoPath));
		try {
			videoView.setDataSource("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		playImg.setOnClickListener(this);
		videoView.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.et_search_text);
		// Only releasing the bar acts: it seeks to the progress value, which is in milliseconds
		// because the maximum is set to the duration.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				videoView.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		findViewById(R.id.rl_left_btn).setOnClickListener(this);

	}

	/**
	 * Returns a frame from the file, or null when the path cannot be read; the retriever is
	 * released in finally either way.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// API 29+ declares IOException on release()
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			postFile();
			break;
		case R.id.videoview:
			// Tapping the playing video stops it and restores the thumbnail and play icon.
			videoView.stop();
			thumbnailImg.setVisibility(View.VISIBLE);
			playImg.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_movie_play_img:
			try {
				// Each tap on play sets the source and prepares the player again before starting.
				videoView.setDataSource(videoPath);
				videoView.setLooping(true);
				videoView.prepare();
				videoView.start();
				bar.setMax(videoView.getDuration());
				thumbnailImg.setVisibility(View.GONE);
				playImg.setVisibility(View.GONE);
			} catch (IOException e) {
				Toast.makeText(this, "播放视频异常", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_left_btn:
			if (videoView != null && videoView.isPlaying()) {
				videoView.stop();
			}
			finish();
			break;
		}
	}

	private void getUploadUrl() {
		if (TextUtils.isEmpty(titleEdit.getText().toString())) {
			mToast.showToast("请录入影片名称");
		}
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		super.getResurlt(entity);
		if (entity instanceof RecordVideoEntity) {
			((RecordVideoEntity) entity).getData().getUrl();
		}
	}

	// rejects names containing any of < > ' &
	private String reg = "(?s).*[<>'&].*";

	private DoubleCache mDoubleCache;

	private PowerImageView mPower;

	/**
	 * Rejects an empty title first, then one matching reg. Otherwise it starts the upload with the
	 * media key, the path, "1" when the power switch is open or "2" when it is not, and the title.
	 */
	public void postFile() {
		if (TextUtils.isEmpty(titleEdit.getText().toString())) {
			mToast.showToast("请录入影片名称");
		} else if (titleEdit.getText().toString().matches(reg)) {
			mToast.showToast("不能录入特殊字符");
		} else {
			AliUploadManager manager = new AliUploadManager(this);
			manager.startUploadVideo(mMediaObject.getKey(), videoPath,
					mPower.isOpen() ? "1" : "2", titleEdit.getText()
							.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
