/*
 * Plays a lesson video stored on the sd card and, as playback enters each recorded segment's time
 * window, mutes the video and plays that segment's dubbed clip through a separate MediaPlayer.
 * When the clip ends or fails, the video's sound is restored and the next segment may start. A
 * background DelayThread posts a tick every 100 ms while running. The Handler uses each tick to
 * move the seek bar, update the time label and check the segments. onPause and onResume halt and
 * continue both players and the ticks. The release button uploads the recorded segments along with
 * the power switch state.
 */
package com.bm.zhm.activity;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhm.R;
import com.bm.zhm.entity.LessEntity;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.manager.AliUploadRecordManager;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.PowerImageView;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreviewSoundActivity extends BaseActivity implements View.OnClickListener{
private TextView returnAlter, startTime,endTime,titleText,powerText;
private ImageView playImage,backImage;
private SeekBar seekBar;
private Button releaseButton;
private PowerImageView mPower;
private MediaPlayer mediaPlayer;
private int i=0;
private LessEntity.LessDataEntity lessEntity;
private List<VideoRecordEntity> recordList, uploadList;
/**
 * True while no dubbed clip is playing; false from the moment a clip starts until it completes or
 * fails to start.
 */
private boolean canPlayRecord=true;
/**
 * Index of the last segment whose clip was started; -1 before any has started.
 */
private int playIndex = -1;
/**
 * Set by stopPlay to whether the video was playing at pause time, so onResume restarts only
 * playback that was running.
 */
private boolean isPause = false;
private ScalableVideoView videoView;
private DelayThread delaythread;
private Handler handler;
	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_preview_sound);
		setTitle("预览配音");
		findID();
		// The Intent must carry "less_entity"; if it is missing, the cast yields null and getInfo
		// throws NullPointerException.
		lessEntity = (LessEntity.LessDataEntity)getIntent().getSerializableExtra("less_entity");
		recordList = lessEntity.getInfo();
		mediaPlayer = new MediaPlayer();
		// When a clip finishes, the video gets full volume back and the next segment's clip is
		// allowed to start.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVolume(1.0f, 1.0f);
				canPlayRecord = true;
				System.out.println("播放完成");
			}
		});
		videoView = (ScalableVideoView) findViewById(R.id.video_view);
		try {
			videoView.setDataSource(Utils.getSdcardPath(this) + "/ZhuomeiRec" + "/" +lessEntity.getVideo().getVideo());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(Utils.getSdcardPath(this) + "/ZhuomeiRec" + "/" +lessEntity.getVideo().getVideo());
		// The duration metadata is a string of milliseconds; parseInt throws if the value is null
		// or not numeric.
		int time = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		try {
			mmr.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Shows the file's duration before playback starts; initPlayVideo overwrites it with the
		// player's duration.
		endTime.setText(Utils.getFormatTime("mm:ss", time));
		HttpImage.loadImage(this, lessEntity.getVideo().getSlt(), backImage, null);
		try {
			videoView.setDataSource("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		setData();
		// Created on the main thread, so the ticks from DelayThread are handled there and may
		// touch views and both players.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				seekBar.setProgress(videoView.getCurrentPosition());
				startTime.setText(Utils.getFormatTime("mm:ss", videoView.getCurrentPosition()));
				for (int i = 0; i < recordList.size(); i++) {
					VideoRecordEntity videoRecordEntity=recordList.get(i);
					String[] times = videoRecordEntity.getStartTime().split(":");
					// Converts "HH:mm:ss" to seconds, e.g. "00:01:05" gives 0*3600 + 1*60 + 5 =
					// 65. It needs three colon-separated fields, or indexing throws.
					int time = Integer.parseInt(times[0])*3600+Integer.parseInt(times[1])*60+Integer.parseInt(times[2]);
					String[] endTimes = videoRecordEntity.getEndTime().split(":");
					int endTime = Integer.parseInt(endTimes[0])*3600+Integer.parseInt(endTimes[1])*60+Integer.parseInt(endTimes[2]);
					// The position is in ms, so it is divided by 1000 before comparing. 65300 ms
					// gives 65, which lies inside a 65–70 segment (the end is exclusive).
					// canPlayRecord makes only one clip start until the current one completes, and
					// playIndex makes each segment's clip start only once.
					if (videoView.getCurrentPosition()/1000>=time && videoView.getCurrentPosition()/1000<endTime && canPlayRecord && playIndex != i) {
						videoView.setVolume(0, 0);
						canPlayRecord = false;
						playIndex = i;
						// Plays the fresh recording when there is one, otherwise the saved path.
						if(TextUtils.isEmpty(recordList.get(i).getRecordPath())){
							startPlay(recordList.get(i).getSavePath());
						}else{
							startPlay(recordList.get(i).getRecordPath());
						}
					}
				}
			};
		};
		// The thread starts idle, with isRun false, and posts nothing until initPlayVideo enables
		// it.
		delaythread = new DelayThread(100);
		delaythread.start();
		uploadList = new ArrayList<VideoRecordEntity>();
	}
	/**
	 * Prepares synchronously and then starts. The seek bar max is set in ms, so the progress
	 * values from getCurrentPosition match it. Ticks are enabled only after the video has started.
	 */
	private void initPlayVideo() {
		try {
			videoView.setDataSource(Utils.getSdcardPath(this) + "/ZhuomeiRec" + "/" +lessEntity.getVideo().getVideo());
			videoView.setLooping(false);
			videoView.setVolume(1.0f, 1.0f);
			videoView.prepare();
			videoView.start();
			seekBar.setMax(videoView.getDuration());
			delaythread.setRun(true);
			endTime.setText(Utils.getFormatTime("mm:ss", videoView.getDuration()));
		} catch (IOException e) {
			Toast.makeText(this, "播放视频异常", Toast.LENGTH_SHORT).show();
		}
	}
	private void findID() {
		startTime = (TextView) findViewById(R.id.tv_start_time);
		endTime = (TextView) findViewById(R.id.tv_end_time);
		playImage = (ImageView) findViewById(R.id.play_image);
		backImage = (ImageView) findViewById(R.id.video_image);
		titleText = (TextView) findViewById(R.id.tv_video_title);
		seekBar = (SeekBar) findViewById(R.id.sb_video_progress);
		// Display only: the user cannot drag to seek.
		seekBar.setEnabled(false);
		returnAlter = (TextView) findViewById(R.id.tv_return_alter);
		returnAlter.setOnClickListener(this);
		releaseButton = (Button) findViewById(R.id.bt_release);
		releaseButton.setOnClickListener(this);
		powerText = (TextView) findViewById(R.id.tv_power);
		playImage.setOnClickListener(this);
		mPower = (PowerImageView) findViewById(R.id.sb_power);
	}
	/**
	 * reset returns the player to idle, which it must be before a new data source can be set; this
	 * lets one MediaPlayer play clip after clip. prepare blocks until the file is ready.
	 */
	public void startPlay(String path) {

		try {
			mediaPlayer.reset();// 把各项参数恢复到初始状态
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare(); // 进行缓冲
			mediaPlayer.start();// 开始播放
		} catch (IOException e) {
			e.printStackTrace();
			// A clip that can't be played is skipped: the video's sound comes back for the next.
			videoView.setVolume(1.0f, 1.0f);
			canPlayRecord = true;
		}
	}
	private void setData() {
		titleText.setText(lessEntity.getVideo().getName());
	}
	@Override
	public void onPause() {
		super.onPause();
		stopPlay();
		// Stop ticks and drop any queued one; onResume starts them again with the paused playback.
		delaythread.setRun(false);
		handler.removeMessages(0);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Playback paused by onPause goes on, with the clip that was playing.
		if (isPause) {
			videoView.start();
			// canPlayRecord is false, so a clip was playing when the activity paused and it is
			// continued as well.
			if (!canPlayRecord) {
				mediaPlayer.start();
			}
			delaythread.setRun(true);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseMediaPlayer();
		// Ends the tick loop. If the thread is not sleeping at that moment, the interrupt flag
		// makes its next sleep throw at once.
		delaythread.interrupt();
	}
	public void releaseMediaPlayer(){
		// The null check makes repeated calls harmless, and stopPlay checks for null after
		// release.
		if (mediaPlayer!=null) {
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	public void stopPlay() {
		isPause = videoView.isPlaying();
		if (isPause) {
			videoView.pause();
		}
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			mediaPlayer.pause();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.play_image:
			// Hides the play button and the cover image so the video view shows.
			playImage.setVisibility(View.GONE);
			backImage.setVisibility(View.GONE);
			initPlayVideo();
			break;
		case R.id.bt_release:
			upLoad();
			break;
		case R.id.tv_return_alter:
			finish();
			break;
		}
	}
	private void upLoad() {
		// Cleared first so that repeated taps don't upload the same segment twice.
		uploadList.clear();
		for (int i = 0; i < recordList.size(); i++) {
			VideoRecordEntity videoRecordEntity= recordList.get(i);
			if (videoRecordEntity.isRecord()) {
				uploadList.add(videoRecordEntity);
			}
		}
		if (uploadList.size()>0) {
			AliUploadRecordManager aliUploadRecordManager=new AliUploadRecordManager(this);
			// The power switch is sent as "1" when open and "2" otherwise.
			aliUploadRecordManager.startUploadAudio(uploadList, lessEntity.getVideo().getId(), lessEntity.getVideo().getVideo(),mPower.isOpen()?"1":"2",lessEntity.getVideo().getName());
		}else{
			mToast.showToast("请录音");
		}
	}
	class DelayThread extends Thread {
		int milliseconds;
		public DelayThread(int milliseconds) {
			this.milliseconds = milliseconds;
		}

		/**
		 * Volatile so that setRun calls from the main thread are seen by the worker loop.
		 */
		private volatile boolean isRun = false;

		public boolean isRun() {
			return isRun;
		}

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}
		@Override
		public void run() {
			// The loop ends when onDestroy interrupts it. setRun only controls whether a tick is
			// posted every interval.
			while (true) {
				try {
					sleep(milliseconds);
				} catch (InterruptedException e) {
					return;
				}

				if (isRun()) {
					// Sends message 0, the same one that onPause removes from the queue.
					handler.sendEmptyMessage(0);
				}
			}
		}
	}
}
