/*
 * Records a short video while the record button is held, tracks progress against a 30-second cap,
 * and lets the user re-record or pass the take to the publish screen. Pressing the button calls
 * startRecording, which drives MediaRecorderManager. Releasing it calls stopRecording, which stops
 * that manager, starts encoding and shows a saving dialog that the encode callback later closes.
 * Dragging upward while held cancels the take instead. A timer thread posts a tick to mHandler
 * once a second while isRecording is set, and each tick advances time and redraws the progress
 * bar. The Camera is opened when the surface is created or on re-record, and released when the
 * surface is destroyed and in onPause.
 */
package com.bm.zhm.activity;

import android.app.Dialog;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.manager.MediaRecorderManager;
import com.bm.zhm.manager.OnEncodeListener;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.FullScreenWidthDialog;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RecordVideoActivity extends BaseActivity implements
		MediaRecorder.OnErrorListener, SurfaceHolder.Callback, View.OnTouchListener {
	private SurfaceHolder mSurfaceHolder;

	private Camera mCamera;

	private MediaRecorder mediaRecorder;
	private TextView back;

	private TextView turnCamera;

	/**
	 * Quality-high camcorder profile fetched in initView; initRecorder overwrites its codec and
	 * container fields before passing it to the MediaRecorder.
	 */
	CamcorderProfile profile;

	private ProgressBar progressbar;
	private SurfaceView mSurfaceView;
	private MediaRecorderManager mMediaRecorderManager;
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * mHandler only singles out MSG_MEDIAL_RELEASE_SUCCESS; every other what value, including
	 * MSG_FLUSH_TIMER, is handled as a one-second progress tick.
	 */
	private static final int MSG_START_TIMER = 100;
	private static final int MSG_FLUSH_TIMER = 101;
	private static final int MSG_MEDIAL_RELEASE_SUCCESS = 102;
	private RelativeLayout rl_video;
	private TextView recordButton, reRecord;
	private TextView useVideo;

	@Override
	public void initView() {
		setViewGONE();
		setChildrenContentView(R.layout.ac_record_video);
		rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		WindowManager wm = this.getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		back = (TextView) findViewById(R.id.tv_back);
		turnCamera = (TextView) findViewById(R.id.tv_right);
		reRecord = (TextView) findViewById(R.id.tv_re_record);
		useVideo = (TextView) findViewById(R.id.tv_use_record_video);
		// The re-record and use buttons stay hidden until a take has been stopped.
		changeRecordView(View.GONE);
		recordButton = (TextView) findViewById(R.id.tv_record);
		mSurfaceView = (SurfaceView) findViewById(R.id.mVideoView);
		mMediaRecorderManager = new MediaRecorderManager(mSurfaceView);
		RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(
				width, width);
		lLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		back.setOnClickListener(this);
		turnCamera.setOnClickListener(this);
		reRecord.setOnClickListener(this);
		useVideo.setOnClickListener(this);
		// Use stays disabled until stopRecording enables it, so nothing can be published before a
		// take exists.
		useVideo.setEnabled(false);
		recordButton.setOnTouchListener(this);
		// The tips dialog shows only while the saved preference equals UN_TIPS; confirming it with
		// the box checked stores TIPS, so it is not shown again.
		if (Utils.getSharePrekey(TIPS_SHARE_KEY, this) == UN_TIPS) {
			initDialog();
		}
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		progressbar = (ProgressBar) findViewById(R.id.record_progressbar);
		// Daemon timer, first run after 100 ms and then every 1000 ms. The task runs off the main
		// thread, so it only posts a message and leaves the view updates to mHandler.
		mTimer = new Timer(true);
		mTask = new TimerTask() {

			@Override
			public void run() {
				if (isRecording) {
					mHandler.sendEmptyMessage(MSG_FLUSH_TIMER);
				}
			}
		};
		mTimer.schedule(mTask, 100, 1000);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mVideoViewWidth = dm.widthPixels;
		mVideoViewHeight = dm.heightPixels;
		// Float ratio of screen width to height, for example 1080 / 1920 = 0.5625.
		widthAndHeight = mVideoViewWidth / mVideoViewHeight;
		profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
	}

	/**
	 * Shows or hides the re-record and use buttons together.
	 */
	private void changeRecordView(int visiable) {
		reRecord.setVisibility(visiable);
		useVideo.setVisibility(visiable);
	}

	private Dialog dialog;

	private TextView makeSureTips;

	private CheckBox checkBox;

	private static final int TIPS = 1;

	private static final int UN_TIPS = 0;

	private int tipsFlag = 0;

	private static final String TIPS_SHARE_KEY = "record_video_tips";

	/**
	 * Its confirm view is routed to onClick, case tv_tips_make_sure, which saves the checkbox
	 * choice and dismisses the dialog.
	 */
	private void initDialog() {
		dialog = new FullScreenWidthDialog(RecordVideoActivity.this,
				R.style.DialogLoading);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(RecordVideoActivity.this).inflate(
				R.layout.record_video_dialog, null);
		dialog.setContentView(v);
		checkBox = (CheckBox) v.findViewById(R.id.cb_tips_yellow);
		makeSureTips = (TextView) v.findViewById(R.id.tv_tips_make_sure);
		makeSureTips.setOnClickListener(this);
		dialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Opens camera 0 or 1 according to frontCamera, sets continuous video focus and a 640x480
	 * preview, and rotates the display 90 degrees for portrait. Returns false if any step throws a
	 * RuntimeException, for example when the camera cannot be opened, and callers then skip the
	 * preview.
	 */
	private boolean initCamera() {
		boolean state = true;
		try {
			if (frontCamera == 0)
				mCamera = Camera.open(0);
			else
				mCamera = Camera.open(1);
			Camera.Parameters camParams = mCamera.getParameters();
			camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			// 获取当前设备支持的录像分辨率
			mCamera.getParameters().getSupportedVideoSizes();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceView
					.getLayoutParams();
			// Surface height is 4:3 of the screen width, for example a width of 1080 gives a
			// height of 1440.
			lp.height = (int) (mVideoViewWidth * (4f / 3));
			lp.width = (int) mVideoViewWidth;
			mSurfaceView.setLayoutParams(lp);
			camParams.setPreviewSize(640, 480);
			mCamera.setParameters(camParams);
			// initRecorder unlocks the camera again before handing it to the MediaRecorder.
			mCamera.lock();
			mSurfaceHolder = mSurfaceView.getHolder();
			mSurfaceHolder.addCallback(this);
			// surFaceView需要设置的属性
			mSurfaceHolder
					.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mCamera.setDisplayOrientation(90);
		} catch (RuntimeException e)

		{
			state = false;
		}

		return state;
	}

	private float widthAndHeight;

	private float mVideoViewWidth;

	private float mVideoViewHeight;

	private Camera.Size size;

	/**
	 * Picks the supported size whose width/height ratio is closest to widthAndHeight, and among
	 * ties the one whose width is closest to mVideoViewWidth. Example with target 0.75 and view
	 * width 720: for 640x480 (1.333), 480x640 (0.75) and 720x960 (0.75), the last two tie on ratio
	 * and 720x960 wins with a width gap of 0. An empty list returns null.
	 */
	private Camera.Size getReslution(List<Camera.Size> supportedVideoSizes,
			float widthAndHeight, float mVideoViewWidth) {
		List<Float> sortedRatioDiffs = new ArrayList<Float>();
		List<Float> ratioDiffs = new ArrayList<Float>();
		for (Camera.Size size : supportedVideoSizes) {
			sortedRatioDiffs.add(Math.abs(widthAndHeight
					- (size.width + 0.0f) / size.height));

			ratioDiffs.add(Math.abs(widthAndHeight
					- (size.width + 0.0f) / size.height));
		}

		Collections.sort(sortedRatioDiffs);
		Map<Integer, Camera.Size> closestSizes = new HashMap<Integer, Camera.Size>();
		for (int i = 0; i < ratioDiffs.size(); i++) {
			if (sortedRatioDiffs.size() > 0
					&& (sortedRatioDiffs.get(0) + "").equals(ratioDiffs.get(i) + "")) {
				closestSizes.put(i, supportedVideoSizes.get(i));
			}
		}

		List<Float> widthDiffs = new ArrayList<Float>();

		Map<Integer, Float> widthDiffsByIndex = new HashMap<Integer, Float>();

		for (Map.Entry<Integer, Camera.Size> entry : closestSizes.entrySet()) {
			Camera.Size candidate = entry.getValue();

			widthDiffs.add(Math.abs(candidate.width - mVideoViewWidth));
			widthDiffsByIndex.put(entry.getKey(), Math.abs(candidate.width - mVideoViewWidth));
		}

		Collections.sort(widthDiffs);

		// If several candidates share the smallest width gap, the HashMap iteration order decides
		// which one is returned.
		for (Map.Entry<Integer, Float> entry : widthDiffsByIndex.entrySet()) {
			if ((entry.getValue() + "").equals(widthDiffs.get(0) + "")) {

				return supportedVideoSizes.get(entry.getKey());
			}
		}
		return null;
	}

	/* Init the MediaRecorder, the order the methods are called in is vital to 
	* its correct functioning */
	private boolean initRecorder() {
		boolean state = false;
		// Reuses or creates the recorder, then configures it in order: camera, preview, sources,
		// profile, duration, orientation and output file, with prepare last. Returns true only if
		// prepare succeeds.
		if (mCamera != null || initCamera()) {
			if (mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setOnErrorListener(this);
			} else
				mediaRecorder.reset();

			// The camera must be unlocked before setCamera so that the MediaRecorder can take it
			// over.
			mCamera.unlock();
			mediaRecorder.setCamera(mCamera);

			mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// Fixes H.264 video, AAC audio and an MPEG-4 container on the shared profile before
			// setProfile applies it.
			profile.videoCodec = MediaRecorder.VideoEncoder.H264;
			profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
			mediaRecorder.setProfile(profile);
			mediaRecorder.setMaxDuration(maxVideoTime);
			// The front camera gets a 270-degree hint and the back camera 90, so playback matches
			// the portrait preview.
			if (frontCamera == 1) {
				mediaRecorder.setOrientationHint(270);
			} else {
				mediaRecorder.setOrientationHint(90);
			}
			mediaName = Utils.UUIDGenerator() + ".mp4";
			// Deletes the previous take's file, if any, before localPath is pointed at a new
			// UUID-named .mp4.
			File oldFile = new File(localPath);
			if (oldFile.exists()) {
				oldFile.delete();
			}
			localPath = Utils.getSdcardPath(this) + "/" + mediaName;
			mediaRecorder.setOutputFile(localPath);

			try {
				mediaRecorder.prepare();
				state = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return state;

	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_MEDIAL_RELEASE_SUCCESS) {
				recordButton.setEnabled(true);

			} else {
				// Each tick adds 1000 ms. After six ticks time is 6000, and the progress is 6000 /
				// 30000 * 100 = 20.
				time = time + TIMEINTERVAL;
				progressbar.setProgress((int) ((double) time
						/ (double) maxVideoTime * 100));
			}

		}
	};

	/**
	 * Elapsed milliseconds of the current take; startRecording resets it to zero.
	 */
	private int time;

	private int previewWidth = 320;
	private int previewHeight = 240;

	private String localPath = "";

	private String mediaName;
	private static final int TIMEINTERVAL = 1000;

	private int frontCamera = 0; // 0表示后置 1表示前置，手机默认打开后置

	private Camera.Parameters cameraParameters = null;

	int defaultVideoFrameRate = -1;

	private int maxVideoTime = 30000; // 视频最长录制时长

	int mCurrentCamIndex = 0;

	/**
	 * Resets the elapsed time and disables camera switching and the use button until stopRecording
	 * runs or the take is cancelled.
	 */
	public boolean startRecording() {
		changeRecordView(View.GONE);
		turnCamera.setEnabled(false);
		isReleas = false;
		time = 0;
		// isRecording is set here, so the timer ticks and the cancel gesture in onTouch take
		// effect only from this point on.
		mMediaRecorderManager.startRecord();
		isRecording = true;
		useVideo.setEnabled(false);
		return true;
	}

	private boolean isRecording = false;

	private boolean isReleas = false;
	private MediaObject mMediaObject;

	/**
	 * Stops the preview and relocks the camera, stops the manager and starts encoding, then
	 * re-enables the record and use buttons and shows the saving dialog.
	 */
	public void stopRecording() {
		changeRecordView(View.VISIBLE);
		turnCamera.setEnabled(true);
		recordButton.setEnabled(false);
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.lock();
		}
		// Clearing the flag stops the timer task from posting further ticks.
		isRecording = false;
		mMediaRecorderManager.stopRecord();
		mMediaRecorderManager.startEncoding(new OnEncodeListener() {

			@Override
			public void onEncodeComplete() {
				// Closes the saving dialog and deletes every recorded part of the manager's media
				// object.
				super.onEncodeComplete();
				Utils.closeDialog();
				List<MediaPart> parts = mMediaRecorderManager.getObj()
						.getMedaParts();
				if (parts != null && parts.size() > 0) {
					for (int i = 0; i < parts.size(); i++) {
						parts.get(i).delete();
					}
				}

			}
		});
		recordButton.setEnabled(true);
		useVideo.setEnabled(true);
		Utils.showProgressDialog(this, "正在保存。。。");
	}

	/*
	 * Should be called when the recorder is no longer needed.
	 */
	private void releaseRecorder() {

		// Nulling the field makes initRecorder create a fresh recorder next time instead of
		// resetting this one.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (mMediaRecorderManager != null) {
			mMediaRecorderManager.release();
		}
	}

	/*
	 * Should be called when the camera is no longer needed.
	 */
	protected void releaseCamera() {
		// Any exception from release is swallowed, and mCamera is nulled only when release returns
		// normally.
		try {
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		} catch (Exception e) {
		}

	}

	// turn cameras!!
	public void switchCamera() {
		// Switching is left entirely to the manager; frontCamera is not changed here.
		mMediaRecorderManager.switchCamera();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_right:
			changeRecordView(View.GONE);
			switchCamera();
			break;
		case R.id.tv_re_record:
			// 重录
			File oldFile = new File(localPath);
			if (oldFile.exists()) {
				oldFile.delete();
			}
			progressbar.setProgress(0);
			changeRecordView(View.INVISIBLE);
			// If the camera cannot be opened, it leaves without a preview.
			if (mCamera == null && !initCamera()) {
				break;
			}
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);// 将Surface、传递给Camera
				mCamera.startPreview();
			} catch (IOException e) {
			}
			break;
		case R.id.tv_use_record_video:
			// 发布页面
			mMediaObject=mMediaRecorderManager.getObj();
			Bundle bd = new Bundle();
			bd.putString(KEY_FILE_PATH, localPath);
			bd.putString(KEY_FILE_NAME, mediaName);
			bd.putSerializable("obj", mMediaObject);
			InputActivity(RecordVideoPublishActivity.class, bd);
			break;
		case R.id.tv_tips_make_sure:
			// A checked box stores TIPS so that the dialog is skipped from now on; an unchecked
			// box stores UN_TIPS.
			if (checkBox.isChecked()) {
				tipsFlag = TIPS;
			} else {
				tipsFlag = UN_TIPS;
			}
			Utils.saveSharePre(TIPS_SHARE_KEY, tipsFlag, this);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera if needed and starts the preview; any failure is ignored and leaves the
		// surface blank.
		if (mCamera != null || initCamera()) {
			try {

				mCamera.setPreviewDisplay(mSurfaceHolder);
				mCamera.startPreview();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Keeps the new holder and reapplies the 640x480 preview size, but only while a camera is
		// open.
		if (mCamera != null) {
			mSurfaceHolder = holder;
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewSize(640, 480);
			mCamera.setParameters(parameters);
			mCamera.startPreview();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing the camera here means that the next surfaceCreated reopens it through
		// initCamera.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * These keys are read back by RecordVideoPublishActivity.
	 */
	public static final String KEY_FILE_PATH = "video_file_path";

	public static final String KEY_FILE_NAME = "video_file_name";

	private float mDownY;

	private float mDownX;

	/**
	 * In pixels. Moving the finger more than 100 px upward from where it went down cancels the
	 * take: its part is dropped and nothing is saved. For example, down at y=500 and moved to
	 * y=390 gives -110.
	 */
	private static final int CANCEL_RECORD_OFFSET = -100;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.print("11111111111");
			mDownX = event.getX();
			mDownY = event.getY();
			startRecording();
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.print("333333333");
			if (!isRecording) {
				return false;
			}

			y = event.getY();
			// The value is negative when the finger moves up, and only a drop of more than 100 px
			// cancels.
			if ((y - mDownY) < CANCEL_RECORD_OFFSET) {
				mMediaRecorderManager.stopRecord();
				for (MediaPart part : mMediaRecorderManager.getObj().getMedaParts())
					part.delete();
				// After a cancel, camera switching is re-enabled, but the re-record and use
				// buttons stay hidden.
				isRecording = false;
				turnCamera.setEnabled(true);
			}

			break;
		case MotionEvent.ACTION_UP:
			System.out.print("2222222222");
			if (isRecording) {
				stopRecording();
			}

			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Frees both the recorder and the camera; the preview comes back through surfaceCreated or
		// re-record.
		super.onPause();
		releaseRecorder();
		releaseCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		try {
			if (mr != null) {
				mr.reset();
			}
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		}
	}
}
