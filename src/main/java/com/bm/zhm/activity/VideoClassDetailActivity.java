/*
 * Plays a course video from local storage and lets the user record and replay audio for its
 * segments, next to a VideoRecordFragment shown in layout_video_part. initView wires the views,
 * asks the server for the course detail and starts a DelayThread. getResurlt stores the video
 * entry, fills list and notifies recordFrag.adapter. A click plays the local file when it exists
 * and otherwise downloads it through AliDownloadManager, whose callbacks come back as handler
 * messages. Segment playback pairs a MediaPlayer for recorded or read audio with the video seeked
 * to the segment start and muted by the segment's flags, while DelayThread ticks every 100 ms to
 * move the seek bar whenever isRun is set.
 */
package com.bm.zhm.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.oss.IOSSCallback;
import com.bm.zhm.R;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.LessEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.fragment.VideoRecordFragment;
import com.bm.zhm.manager.AliDownloadManager;
import com.bm.zhm.manager.LoginVerifyManager;
import com.bm.zhm.manager.ShareManager;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.MyLinearLayout;
import com.bm.zhm.widget.MyYesNoDialog;
import com.lidroid.xutils.http.RequestParams;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程详情页面
 */
public class VideoClassDetailActivity extends BaseActivity implements IOSSCallback<BaseEntity>, MyYesNoDialog.MyYesNoDialogLisenter{
	private BaseFragment curFragment = null;
	private TextView followReadText, recordText, startTime, endTime, classTitle;  
	private SeekBar bar;
	private ImageView playImage, thumbnailImg;
	private ShareManager shareManager;
	private VideoRecordFragment recordFrag;
	
//录音所需成员   
	
	private MediaRecorder mMediaRecorder = null;
	/**
	 * Plays one recorded or read audio file at a time; each new playback replaces it, and stopPlay
	 * or releaseMediaPlayer set it to null after release.
	 */
	private MediaPlayer mediaPlayer;          //媒体播放器对象  
	private File recFile = null;
	/**
	 * Video position in milliseconds that the play icon and a tap on the video resume from; video
	 * completion sets it back to 0, and startRecord sets it to the segment's end time.
	 */
	private int MSEC = 1000, curDuration = 0;	
	public String recPath;		
	public MyLinearLayout myLayout;
//对象
	public LoginVerifyManager loginManager;
	/**
	 * Segments filled by getResurlt; recordFrag.adapter is notified after each fill.
	 */
	public List<VideoRecordEntity> list;	
	public LessEntity.LessDataEntity lessEntity;
//其他
	private File file;
	/**
	 * Stored by checkFileMissing and read by initPlayVideo as the video source.
	 */
	private String videoPath;
	private String videoId;
	private Handler handler;	
	private DelayThread delaythread;	
	/**
	 * Message codes for the handler; any other code, including the 0 sent by DelayThread, updates
	 * the seek bar and the elapsed time.
	 */
	private static final int DOWNLOAD_SUCCESS = 100;//下载成功
	private static final int DOWNLOAD_FAIL = 101;// 下载失败
	private LessEntity.LessDataEntity.VideoEntity videoEntity;
	private AliDownloadManager download;//视频下载
    private ScalableVideoView videoView;//视频播放控件
	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_video_class_detail);
		setTitle("课程详情");
		// recPath must be set before setMediaPath, which creates that folder when a storage path
		// is available.
		recPath = Utils.getSdcardPath(this) + "/ZhuomeiRec"; 
		setRightVisible();setImageRight(R.drawable.share);
		videoId = getIntent().getStringExtra("class_id");
		setMediaPath();
		// setData must run before changeFragment below, because it creates recordFrag.
		initDialog();findID();setData();		
		// Adds recordFrag the first time; curFragment then tracks it so the next switch hides it.
		changeFragment(curFragment, recordFrag, false, false);
		curFragment = recordFrag;
		loginManager = new LoginVerifyManager(this);        //登录验证		
		mediaPlayer = new MediaPlayer();
		setMediaCompletion();
		// The reply arrives in getResurlt, which fills list and videoEntity.
		getLessData();
		videoView = (ScalableVideoView) findViewById(R.id.video_view);
		videoView.setOnClickListener(this);
		try {
			videoView.setDataSource("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(DOWNLOAD_SUCCESS == msg.what) {
					Utils.closeDialog();
					mToast.showToast("下载成功");
				}else if(DOWNLOAD_FAIL == msg.what) {
					Utils.closeDialog();
					mToast.showToast("下载失败");
					finish();
				}else{
					// Tick from DelayThread: progress is in milliseconds, matching the max that
					// initPlayVideo sets to the video duration.
					bar.setProgress(videoView.getCurrentPosition());	
					startTime.setText(Utils.getFormatTime("mm:ss",videoView.getCurrentPosition()));					
				}
			};
		};
		// Completion shows the play icon and resets the resume position, so the next tap on the
		// play icon starts from 0.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playImage.setVisibility(View.VISIBLE);
				curDuration = 0;
			}
		});
		// Started only after handler exists, because each tick posts to it; until setRun(true) it
		// keeps sleeping without posting.
		delaythread = new DelayThread(100);		
		delaythread.start();
		myLayout = (MyLinearLayout) findViewById(R.id.ml_layout);
		// This activity receives the download result through onSuccess or onFailure.
		download = new AliDownloadManager(this,this);
	}
	
	private void findID(){
		classTitle = (TextView) findViewById(R.id.tv_video_title);
		startTime = (TextView) findViewById(R.id.tv_start_time);
		endTime = (TextView) findViewById(R.id.tv_end_time);
		playImage = (ImageView) findViewById(R.id.play_image);
		thumbnailImg = (ImageView) findViewById(R.id.video_image);
		playImage.setOnClickListener(this);
		bar = (SeekBar) findViewById(R.id.sb_video_progress);
		followReadText = (TextView) findViewById(R.id.tv_follow_read);
		followReadText.setVisibility(View.GONE);
		recordText = (TextView) findViewById(R.id.tv_record);
		// rl_right is share and rl_right_next is collect; onClick handles both.
		findViewById(R.id.rl_right).setOnClickListener(this);	
		findViewById(R.id.rl_right_next).setOnClickListener(this);
		// Disabled so the user cannot drag it; only ticks move it.
		bar.setEnabled(false);
	}
	
	private void setData(){
		list = new ArrayList<VideoRecordEntity>();
		recordFrag = new VideoRecordFragment();
	}
	
	private void refreshData(){
		// Needs videoEntity from the detail reply.
		classTitle.setText(videoEntity.getName());
		// An iscoll of 0 shows collection_star; any other value shows ic_collection.
		if(videoEntity.getIscoll() == 0){
			setImageRightNext(R.drawable.collection_star);
		}else{
			setImageRightNext(R.drawable.ic_collection);
		}
		HttpImage.loadImage(this, videoEntity.getSlt(), thumbnailImg, null);
	}
	
	private void initDialog(){
		// The share link carries the course id from the intent, so this must run after videoId is
		// set.
		shareManager = new ShareManager(this, AppKey.HOST + "/app/mobile/course/share.do?id=" + videoId);
	}
	
	public void setMediaPath(){
		// An empty storage path only shows a toast, and the folder is not created.
		if(TextUtils.isEmpty(Utils.getSdcardPath(this))) {
			Toast.makeText(this, "请先插入SD卡", Toast.LENGTH_LONG).show();
		} else {
			recFile = new File(recPath);
			if (!recFile.exists())
				recFile.mkdirs();
		}
	}
	
	public void startRecord(VideoRecordEntity item, int isReadOrRecord){
		// The touch flag stays set while recording and is cleared by stopRecord or by a failed
		// start.
		myLayout.setOnTouch(true);		
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//录音来源麦克风
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); 
		// A value of 1 records to the item's record path; any other value records to its read
		// path.
		if(isReadOrRecord == 1){
			mMediaRecorder.setOutputFile(item.getRecordPath());		
		}else{
			mMediaRecorder.setOutputFile(item.getReadPath());//录制路径
		}
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 音频编码
		// The limit is the segment length in milliseconds: a segment from 2000 to 5000 stops
		// recording after 3000 ms.
		mMediaRecorder.setMaxDuration(item.getVideoEndTime() - item.getVideoStartTime());// 设置最大录音时长
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();		
			curDuration = item.getVideoEndTime();				
		} catch (IOException e) {
			// A failed prepare frees the recorder and clears the touch flag, leaving nothing for
			// stopRecord to stop.
			e.printStackTrace();
			mMediaRecorder.release();
			mMediaRecorder = null;
			myLayout.setOnTouch(false);
		} 
	}
	
	public void stopRecord(){
		// Called without an active recorder, stop throws and the catch handles it, so only the
		// touch flag gets reset.
		try{
			myLayout.setOnTouch(false);
			mMediaRecorder.stop();
			mMediaRecorder.release();
			mMediaRecorder = null;
			mToast.showToast("录制完成,请点击播放按钮!");
			playImage.setVisibility(View.VISIBLE);
			// Ending a recording also stops the video played for the segment.
			stopPlayVideo();
		}catch(Exception e){
			e.printStackTrace();
			if(mMediaRecorder != null){
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}
	
	/**
	 * A recording that is already playing is stopped, and the old player released, before a new
	 * player replaces it.
	 */
	public void startPlay(VideoRecordEntity data){
		if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			releaseMediaPlayer();
		}else{
			stopPlay();
		}
		// The completion listener belongs to the player instance, so it is attached to each new
		// one.
		mediaPlayer = new MediaPlayer();
		setMediaCompletion();
		try {
			mediaPlayer.setDataSource(data.getRecordPath());//音频来源
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {		
			e.printStackTrace();
		}				
		// The video still starts when the audio failed to load, since the IOException is only
		// printed.
		startPlayVideo(data);
	}
	
	public void startPlayHttp(VideoRecordEntity data){
		// Only read segments play audio from the read path; the video is started for every
		// segment.
		if(data.isRead()){
			if(mediaPlayer == null || !mediaPlayer.isPlaying()){
				releaseMediaPlayer();
			}else{
				stopPlay();
			}
			mediaPlayer = new MediaPlayer();	
			setMediaCompletion();
			try {
				mediaPlayer.setDataSource(data.getReadPath());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		startPlayReadVideo(data);
	}
	
	private void startPlayReadVideo(VideoRecordEntity data) {
    	// A playing video is only reseeked and remuted, and the tick flag is set; a stopped one is
    	// reloaded by initPlayVideo. The video is muted when the segment is read.
    	if(videoView.isPlaying()){
    		delaythread.setRun(true);
    		setVideoVolume(data.isRead());
    		videoView.seekTo(data.getVideoStartTime());
    	}else{
    		initPlayVideo(data.getVideoStartTime(), data.isRead());
    	}
	}

	/**
	 * volume true mutes the video, as in setVideoVolume; the video always restarts from the
	 * segment start and is stopped first if it is playing.
	 */
	public void startPlayOriReadVideo(VideoRecordEntity data, boolean volume){
		if(videoView.isPlaying()){
			videoView.stop();
		}
    	initPlayVideo(data.getVideoStartTime(), volume);
	}

    /**
     * Like startPlayReadVideo, but mutes by isRecord and leaves the tick flag unchanged when the
     * video is already playing.
     */
    public void startPlayVideo(VideoRecordEntity data){
    	if(videoView.isPlaying()){
    		setVideoVolume(data.isRecord());
    		videoView.seekTo(data.getVideoStartTime());
    	}else{
    		initPlayVideo(data.getVideoStartTime(), data.isRecord());
    	}
	}
	/**
	 * true mutes both channels; false plays both at full volume.
	 */
	private void setVideoVolume(boolean isRecord){
		if(isRecord){
    		videoView.setVolume(0, 0);//跟读时原声音为0，读的音可以直接播放
    	}else{
    		videoView.setVolume(1, 1);
    	}
	}
	
	private void setMediaCompletion(){
		// When the audio ends, the segment's video stops, the player is released and ticks stop,
		// so the seek bar freezes where the audio finished.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
			@Override
			public void onCompletion(MediaPlayer mp) {	
				stopPlayVideo();	
				stopPlay();
				delaythread.setRun(false);
			}
		});
	}
	
	public void stopPlayVideo(){
		// Ticks stop only when the video was playing; an idle video leaves the flag as it is.
		if(videoView != null && videoView.isPlaying()){
			delaythread.setRun(false);
    		videoView.stop();
		}
	}
	
	public void stopPlay(){
		if(mediaPlayer != null){
			// stop comes before release; releaseMediaPlayer then nulls the field, so a later
			// stopPlay call does nothing.
			mediaPlayer.stop();
			releaseMediaPlayer();
		}
	}
	
	public void releaseMediaPlayer(){
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public boolean checkFileMissing(){
		boolean missing = false;
		// Rebuilt on each call from the storage path, the recording folder and the video file name
		// from the detail reply.
		videoPath = Utils.getSdcardPath(this) + "/ZhuomeiRec" + "/" + videoEntity.getVideo();//视频本地播放路径
		// The File is kept after the first call, so a later change to videoPath does not change
		// which file is checked.
		if(file == null){
			file = new File(videoPath);
		}
		if(!file.exists()){
			missing = true;
		}
		return missing;		
	}

	@SuppressLint("NewApi") 
	public void onClick(View v) {
		// Until the course detail has arrived only share is handled. After that, share and collect
		// clicks are always handled. Any other click is handled only when checkFileMissing()
		// returns false, which happens when the local video file is present. Otherwise the click
		// starts download().
		if(videoEntity == null && v.getId() != R.id.rl_right)
			return;
		// For any view other than share and collect, checkFileMissing runs here, which also stores
		// videoPath before initPlayVideo reads it.
		if((v.getId() == R.id.rl_right || v.getId() == R.id.rl_right_next) || !checkFileMissing()){
			// The base handler runs for every handled click before the switch.
			super.onClick(v);
			switch(v.getId()){
				case R.id.video_view:
					// The position is saved first, so a pause followed by another tap resumes from
					// the same point.
					curDuration = videoView.getCurrentPosition();
			   		// The tick flag stands for playing: when set, the tap pauses and shows the
			   		// play icon; when clear, it resumes unmuted from curDuration.
			   		if(delaythread.isRun()){
			   			stopPlayVideo();
			    		playImage.setVisibility(View.VISIBLE);
			    		delaythread.setRun(false);
					}else{
						initPlayVideo(curDuration, false);
						delaythread.setRun(true);
					}
					break;   	 
				case R.id.play_image: //播放视频
					initPlayVideo(curDuration, false);
					break;		
				case R.id.tv_record: //跟读
					if(loginManager.verify()){
						changeFragment(curFragment, recordFrag, false, false);curFragment = recordFrag;
						changeColor(recordText, followReadText, R.drawable.record_stop);
					}
					break;
				case R.id.rl_right_next:
					if(loginManager.verify()){
						// Sends the current iscoll as ok; the reply reloads the detail, which
						// updates the star icon.
						collectVideo(UserInfo.getInstance(this).getUserid() + "", videoId, videoEntity.getIscoll());
					}					
					break;
				case R.id.rl_right: //分享
					if(loginManager.verify()){
						shareManager.showDialog();
					}
					break;
			}
		}else{
			// The local video is missing, so the click starts the download instead.
			download();
		}
	}
	
	private void changetVisiable(int visiable){
		// The thumbnail and the play icon always change together.
		thumbnailImg.setVisibility(visiable);
		playImage.setVisibility(visiable);
	}
	
	// 开始播放视频
	public void initPlayVideo(int nowDurstion, boolean isRecord) {
		try {
			// The source is reloaded on each call, so every play prepares the file again before
			// seeking.
			videoView.setDataSource(videoPath);
		    videoView.setLooping(false);
		    videoView.prepare();
		    setVideoVolume(isRecord);
		    // Seeks to nowDurstion milliseconds; 0 plays from the start.
		    videoView.seekTo(nowDurstion);
		    videoView.start();	
		    delaythread.setRun(true);
		    // Max equals the duration in milliseconds, so tick progress maps directly onto the
		    // bar.
		    bar.setMax(videoView.getDuration());
		    endTime.setText(Utils.getFormatTime("mm:ss", videoView.getDuration()));
		    changetVisiable(View.GONE);			    
		} catch (IOException e) {			
			// On failure only the toast is shown; the tick flag and the views stay as they were.
			Toast.makeText(this, "播放视频异常", Toast.LENGTH_SHORT).show();
		}		
	}
	
	public void changeFragment(Fragment currentFg, Fragment newFg, boolean canBack, boolean isRefresh) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// isRefresh replaces whatever is in layout_video_part; otherwise the current fragment is
		// hidden and the new one is added once, then shown on later calls, keeping its state.
		if(isRefresh){
			transaction.replace(R.id.layout_video_part, newFg);
		}else{
			if (currentFg != null)
				transaction.hide(currentFg);
			if (!newFg.isAdded()) {
				transaction.add(R.id.layout_video_part, newFg);
			} else
				transaction.show(newFg);
		}
		if (canBack)
			transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the commit go through after state has been saved, without
		// throwing.
		transaction.commitAllowingStateLoss();
	}
	
	@SuppressLint("NewApi") 
	public void changeColor(TextView selectedText, TextView otherText, int id) {
		// The selected text turns yellow with drawable id at its start; the other turns gray and
		// loses its drawables.
		selectedText.setTextColor(getResources().getColor(R.color.yellow));
		otherText.setTextColor(getResources().getColor(R.color.gray));
		selectedText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(id), null, null, null);
		otherText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A recorder still running is released without calling stop.
		if(mMediaRecorder != null){
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		releaseMediaPlayer();
		delaythread.setRun(false);
		// Only pending ticks, which use code 0, are removed; download messages stay queued.
		handler.removeMessages(0);
	}
	
	private void collectVideo(String userid, String videoid, int ok){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("videoid", videoid);
		params.addBodyParameter("ok", String.valueOf(ok));
		NetManager.doNetWork(this,"/index/collect.do", BaseEntity.class, params, this, 1, true);
	}
	
	private void getLessData(){
		// Cleared before the request, so the reply's segments replace the old ones instead of
		// adding to them.
		if (list != null)
			list.clear();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", videoId);
		params.addBodyParameter("userid", UserInfo.getInstance(this).getUserid()+"");
		NetManager.doNetWork(this, "/course/detail.do", LessEntity.class, params, this, 1, true);
	}
	
	public void getResurlt(BaseEntity entity) {
		super.getResurlt(entity);
		// Replies with any other status are ignored here.
		if (entity.getStatus() == 1) {
			// LessEntity is tested first: every non-null entity passes the BaseEntity test, so the
			// collect reply and any other entity land in the second branch.
			if(entity instanceof LessEntity){
				lessEntity = ((LessEntity)entity).getData();
				list.addAll(lessEntity.getInfo());
				videoEntity = lessEntity.getVideo();
				refreshData();
				recordFrag.adapter.notifyDataSetChanged();
			}else if(entity instanceof BaseEntity){
				mToast.showToast(entity.getMsg());
				// The reload after collecting refreshes iscoll and the star icon.
				getLessData();
			}
		}
	}

    public void download(){
    	// Downloads the file named by the detail reply; onSuccess or onFailure report the result.
    	download.downloadVideo(videoEntity.getVideo());    
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(delaythread != null){
    		// Interrupting ends the sleep in run, which then returns, so the thread stops with the
    		// activity.
    		delaythread.interrupt();
    		delaythread = null;
    	}
    }
    
	/**
	 * This is a timer thread that ends when interrupted at onDestroy. setRun only decides whether
	 * a tick is posted.
	 */
	class DelayThread extends Thread {
		int milliseconds;
		/**
		 * volatile, so a value set on another thread is seen by the loop.
		 */
		private volatile boolean isRun = false;

		public DelayThread(int milliseconds) {
			this.milliseconds = milliseconds;
		}

		public boolean isRun() {
			return this.isRun;
		}

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}

		@Override
		public void run() {
			while (true) {
				try {
					sleep(milliseconds);
				} catch (InterruptedException e) {
					return;
				}

				// While isRun is false the loop still wakes every period but sends nothing.
				if (isRun())
					handler.sendEmptyMessage(0);// 将延时的结果返回给Handler中
			}
		}
	}

	@Override
	public void setYes(int type) {
		// Confirming the dialog starts the video download.
		download();
	}

	@Override
	public void onSuccess(BaseEntity content) {
		// Status 1 counts as success; any other status is handled as a failure, which closes the
		// page.
		if(content.getStatus() == 1){
			// Posted to handler, so the dialog and the toast are handled in handleMessage on the
			// handler's thread.
			handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
		}else{
			handler.sendEmptyMessage(DOWNLOAD_FAIL);
		}		
	}

	@Override
	public void onFailure() {
		handler.sendEmptyMessage(DOWNLOAD_FAIL);
	}    
}
