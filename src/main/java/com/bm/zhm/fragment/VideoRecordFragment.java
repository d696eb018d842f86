/*
 * Shows the practice sentences held in the parent activity's list and lets the user record each
 * one, replay the original audio or replay their own recording. A record click stores the row's
 * entity in `item` and `curPosition` and starts the recorder together with the original clip. A
 * `DelayThread` then counts up to the clip length in 100 ms steps, posting progress messages to a
 * main-thread `Handler`; each message refreshes the list, and the final one stops recording or
 * playback. The preview button asks for confirmation, and `setYes` opens the preview screen only
 * when every entity is marked recorded.
 */
package com.bm.zhm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhm.R;
import com.bm.zhm.activity.PreviewSoundActivity;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.utils.RecordAsyncTask;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.FullScreenWidthDialog;
import com.bm.zhm.widget.MyYesNoDialog;

/**
 * 视屏课练习
 */
public class VideoRecordFragment extends BaseFragment implements MyYesNoDialog.MyYesNoDialogLisenter {
	/**
	 * Supplies the shared entity list, the login check, the file check and all recorder and player
	 * calls; it is set in `initView` before the adapter reads its list.
	 */
	private VideoClassDetailActivity parentActivity;
	private ListView listView;
	public BaseCommonAdapter<VideoRecordEntity> adapter = null;
	private Button button;

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_video_record, container, false);
	}

	@Override
	public void initView(View v) {
		parentActivity = (VideoClassDetailActivity) getActivity();
		listView = (ListView) v.findViewById(R.id.listView);
		button = (Button) v.findViewById(R.id.bt_preview);
		// Stays disabled until the first recording starts in a record click.
		button.setEnabled(false);
		// The adapter shares the parent's list, so progress and record flags set on those entities
		// appear after `notifyDataSetChanged`.
		adapter = new BaseCommonAdapter<VideoRecordEntity>(getActivity(), parentActivity.list,
				R.layout.item_video_class_record) {
			@Override
			public void convert(final ViewHolder helper, final VideoRecordEntity data, final int position) {

				helper.setData(R.id.tv_english, data.getEnglish());
				helper.setData(R.id.tv_chinese, data.getChinese());
				TextView time = helper.getView(R.id.time);
				helper.setData(R.id.time, data.getEndTime());
				Log.i("aaa", data.getEndTime()  + "getEndTime+++++++++++");
				Log.i("aaa", data.getStartTime() + "StartTime+++++++++++");
				
				// Overwrites the end time set just above with the duration that `Utils.getMill`
				// derives from the video end and start times.
				time.setText(Utils.getMill(data.getVideoEndTime(),data.getVideoStartTime()));
				System.out.println("=================="+Utils.getMill(data.getVideoEndTime(),data.getVideoStartTime()));
				Log.i("aaa", data.getVideoEndTime()  + "结束getVideoEndTime**********");
				Log.i("aaa", data.getVideoStartTime() + "开始getVideoStartTime**********");
				ProgressBar progress = helper.getView(R.id.progressbar);
				progress.setProgress(data.getProgress());
				helper.getView(R.id.record).setTag(data);
				helper.getView(R.id.record).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (parentActivity.loginManager.verify()) {
							// When checkFileMissing() is true the click only calls download() and
							// nothing is recorded.
							if (parentActivity.checkFileMissing()) {
								parentActivity.download();
							} else {
								// `record()` reads `item` and `curPosition`, so both must be set
								// before it runs.
								item = (VideoRecordEntity) v.getTag();
								curPosition = position;
								record();
								button.setEnabled(true);
							}
						}
					}
				});

				helper.getView(R.id.play).setTag(data);
				helper.getView(R.id.play).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (parentActivity.loginManager.verify()) {
							if (parentActivity.checkFileMissing()) {
								parentActivity.download();
							} else {
								// The dialog's options act on `item`, so it is set before the
								// dialog is shown.
								item = (VideoRecordEntity) v.getTag();
								showDialog();
							}
						}
					}
				});
			}

		};

		listView.setAdapter(adapter);
		Log.e("", listView.getChildCount() + "");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When files are missing, the parent activity is the dialog's listener, so this
				// fragment's `setYes` runs only when the files are present.
				if (parentActivity.checkFileMissing()) {
					new MyYesNoDialog(parentActivity, "", "点击确认进行下载...", parentActivity, 0);
				} else {
					new MyYesNoDialog(getActivity(), "", "是否确认录制完成", VideoRecordFragment.this, 0, false);
				}
			}
		});
		initDialog();
	}

	private Dialog dialog;
	private TextView tvPlayOri;
	private TextView tvPlayRecord;
	private TextView tvCancel;

	private void initDialog() {
		dialog = new FullScreenWidthDialog(getActivity(), R.style.DialogLoading);
		// `requestFeature` must come before the content view is set, which is why it precedes
		// `setContentView` below.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.select_play_video, null);
		tvPlayOri = (TextView) v.findViewById(R.id.tv_bt1);
		tvPlayRecord = (TextView) v.findViewById(R.id.tv_bt2);
		tvCancel = (TextView) v.findViewById(R.id.tv_bt3);

		// All three options are routed to this fragment's `onClick`.
		tvPlayOri.setOnClickListener(this);
		tvPlayRecord.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		dialog.setContentView(v);
	}

	private void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	private void dissmissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_bt1:// 播放原声
			dissmissDialog();
			playOri();
			break;
		case R.id.tv_bt2:// 播放录音
			dissmissDialog();
			playRecord();
			break;
		case R.id.tv_bt3:// 取消
			dissmissDialog();
			break;
		}
	}

	/**
	 * `DelayThread` sends `PRO` after each tick and `END` once after its loop.
	 */
	private static final int HANDLER_WHAT_PRO = 100;
	private static final int HANDLER_WHAT_END = 101;

	/**
	 * 播放原声
	 */
	private void playOri() {
		parentActivity.startPlayOriReadVideo(item, false);
		// The task receives the clip length in milliseconds, end time minus start time.
		RecordAsyncTask task = new RecordAsyncTask(item.getVideoEndTime() - item.getVideoStartTime(), parentActivity);
		task.execute(HANDLER_WHAT_PRO);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 播放录音
	 */
	private void playRecord() {
		// An empty path means `record()` has never run for this entity.
		if (TextUtils.isEmpty(item.getRecordPath())) {
			mToast.showToast("抱歉，您没有录音");
		} else {
			parentActivity.startPlay(item);
			// Created on the UI thread during a click, so `handleMessage` runs there and can touch
			// the adapter.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					adapter.notifyDataSetChanged();
					if (msg.what == HANDLER_WHAT_END) {
						parentActivity.stopPlay();
					}
				}
			};
			DelayThread delaythread = new DelayThread(handler, item);
			delaythread.start();
		}

	}

	private VideoRecordEntity item;
	private int curPosition;

	/**
	 * 录音
	 */
	private void record() {
		item.setRecordName(Utils.UUIDGenerator() + ".mp3");
		// The file name comes from the row position rather than the UUID, so recording row 3 again
		// writes to the same `3.mp3` path.
		item.setRecordPath(Utils.getSdcardPath(getActivity()) + "/ZhuomeiRec" + "/" + curPosition + ".mp3");
		// The recorder starts before the original clip plays with the flag `true`, and the entity
		// is marked recorded at once.
		parentActivity.startRecord(item, 1);
		item.setRecord(true);
		parentActivity.startPlayOriReadVideo(item, true);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				adapter.notifyDataSetChanged();
				if (msg.what == HANDLER_WHAT_END) {
					parentActivity.stopRecord();
				}
			}
		};
		DelayThread delaythread = new DelayThread(handler, item);
		delaythread.start();
	}

	/**
	 * Counts elapsed time in 100 ms sleeps until it reaches the clip length, posting a progress
	 * message each step.
	 */
	class DelayThread extends Thread {
		private static final int UNIT = 100;
		private int milliseconds;
		private int num = 0;
		private Handler handler;
		private VideoRecordEntity data;

		public DelayThread(Handler handler, VideoRecordEntity data) {
			// A zero or negative length skips the loop, and `END` is sent at once with `num` at 0.
			this.milliseconds = data.getVideoEndTime() - data.getVideoStartTime();
			this.handler = handler;
			this.data = data;
		}

		@Override
		public void run() {
			// For a 250 ms clip, ticks arrive at 100, 200 and 300, so `num` can pass the length by
			// up to one step; the last progress is then 300*100/250 = 120.
			while (num < milliseconds) {
				try {
					sleep(UNIT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				num += UNIT;
				sendDownFileMessage(num, HANDLER_WHAT_PRO);
			}
			sendDownFileMessage(num, HANDLER_WHAT_END);
		}

		private void sendDownFileMessage(int fileLength, int what) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = what;
				// Progress is elapsed*100/length in doubles, truncated to an int; for example 200
				// of 500 ms gives 40.
				data.setProgress((int) (Double.valueOf(fileLength * 100)
						/ Double.valueOf(data.getVideoEndTime() - data.getVideoStartTime())));
				if (msg.what == HANDLER_WHAT_END) {
					// The `END` message marks the entity recorded, whether `record()` or
					// `playRecord()` started the thread.
					data.setRecord(true);
				}
				msg.obj = data;
				msg.sendToTarget();
			}
		}
	}

	@Override
	public void setYes(int type) {
		boolean isRecordAll = checkIsRecordAll();
		if (isRecordAll) {
			Bundle bd = new Bundle();
			// The lesson entity from the parent activity is passed under the key `less_entity`.
			bd.putSerializable("less_entity", parentActivity.lessEntity);
			InputActivity(PreviewSoundActivity.class, bd);
		} else {
			Toast.makeText(getActivity(), "未录制全部", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean checkIsRecordAll() {
		boolean isRecordAll = true;
		// Checks every entry without stopping early; an empty list counts as all recorded.
		for (int i = 0; i < parentActivity.list.size(); i++) {
			VideoRecordEntity videoRecordEntity = parentActivity.list.get(i);
			if (!videoRecordEntity.isRecord()) {
				isRecordAll = false;
			}
		}
		return isRecordAll;
	}
}
