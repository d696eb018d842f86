/*
 * Read-along list of sentences taken from the hosting VideoClassDetailActivity's list. Each row
 * has a play button and a record button. If the activity's checkFileMissing returns true, both
 * buttons show a download prompt instead of acting. Play calls startPlayHttp for that sentence.
 * Record remembers the row and opens a three-choice dialog: play the original, record, or cancel.
 * Each media action also starts a RecordAsyncTask that runs for the sentence's length, computed as
 * end time minus start time.
 */
package com.bm.zhm.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.utils.RecordAsyncTask;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.FullScreenWidthDialog;
import com.bm.zhm.widget.MyYesNoDialog;

/**
 * 跟读视频
 */
public class VideoReadFragment extends BaseFragment {
    /**
     * Built on parentActivity.list itself, so notifyDataSetChanged rebinds rows from the
     * activity's current data.
     */
    public BaseCommonAdapter<VideoRecordEntity> adapter = null;
    private Dialog dialog = null;
    private ListView listView = null;
    /**
     * Row chosen by the last record-button tap. It is kept until the dialog choice, then used by
     * playOri and record, along with curPosition.
     */
    private VideoRecordEntity item;
    private int curPosition;
    /**
     * Cast from getActivity in initView, so this fragment only works inside
     * VideoClassDetailActivity.
     */
    private VideoClassDetailActivity parentActivity;

    /**
     * Codes passed to RecordAsyncTask.execute: this one for playback, and the one below after
     * starting a recording.
     */
    private static final int HANDLER_WHAT_PRO = 100;
    private static final int HANDLER_WHAT_END = 101;

    // score icons, one is picked at random per row
    private int[] scoreRes = new int[]{R.drawable.score_smile, R.drawable.score_kulian, R.drawable.score_tishilian};
    private TextView tvPlayOri;
    private TextView tvRecord;
    private TextView tvCancel;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_video_read, container,false);
    }

    @Override
    public void initView(View v) {
        parentActivity = (VideoClassDetailActivity) getActivity();
        listView = (ListView) v.findViewById(R.id.listView);
        adapter = new BaseCommonAdapter<VideoRecordEntity>(getActivity(), parentActivity.list, R.layout.item_video_class_read) {
            @Override
            public void convert(ViewHolder helper, VideoRecordEntity data, int position) {
                helper.setData(R.id.tv_english, data.getEnglish());
                helper.setData(R.id.tv_chinese, data.getChinese());
                // The tags carry the row's entity, so the click handlers read the row from the
                // clicked view.
                helper.getView(R.id.record).setTag(data);
                helper.getView(R.id.play).setTag(data);

                ImageView img = helper.getView(R.id.score_img);
                // random gives 0, 1 or 2. The icon is picked again every time the row is bound, so
                // it can change when the list scrolls.
                img.setImageResource(scoreRes[random()]);

                // isReading drives both the playing marker and the score icon. INVISIBLE keeps
                // their space in the layout.
                if (data.isReading()) {
                    helper.getView(R.id.playing).setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.playing).setVisibility(View.INVISIBLE);
                    img.setVisibility(View.INVISIBLE);
                }


                helper.getView(R.id.record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When checkFileMissing returns true, a download prompt is shown instead of
                        // the record dialog.
                        if (parentActivity.checkFileMissing()) {
                            new MyYesNoDialog(parentActivity, "", "点击确认进行下载...", parentActivity, 0);
                        } else {
                            //点击录音的时候
                            item = (VideoRecordEntity) v.getTag();
                            // The position captured from convert later names the recording file.
                            curPosition = position;
                            showDialog();
                        }

                    }
                });

                helper.getView(R.id.play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (parentActivity.checkFileMissing()) {
                            new MyYesNoDialog(parentActivity, "", "点击确认进行下载...", parentActivity, 0);
                        } else {
                            VideoRecordEntity item = (VideoRecordEntity) v.getTag();
                            play(item);
                        }

                    }
                });


            }
        };
        listView.setAdapter(adapter);

        // The dialog is built once per initView, and its three buttons route to this fragment's
        // onClick.
        initDialog();
    }

    private void initDialog() {
        dialog = new FullScreenWidthDialog(getActivity(), R.style.DialogLoading);
        // requestFeature has to come before setContentView, which is called at the end of this
        // method.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.select_play_video, null);
        tvPlayOri = (TextView) v.findViewById(R.id.tv_bt1);
        tvRecord = (TextView) v.findViewById(R.id.tv_bt2);
        tvCancel = (TextView) v.findViewById(R.id.tv_bt3);
        tvPlayOri.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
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
        // Each dialog choice dismisses the dialog before acting. Cancel does nothing else.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bt1:
                dissmissDialog();
                playOri();
                break;
            case R.id.tv_bt2:
                dissmissDialog();
                record();
                break;
            case R.id.tv_bt3:
                dissmissDialog();
                break;
        }
    }

    private void playOri() {
        // false is passed here, while record passes true when it plays the same original segment.
        parentActivity.startPlayOriReadVideo(item, false);
        // The task length is end minus start. For example, a start of 9500 and an end of 12000
        // give 2500, in the entity's time units.
        RecordAsyncTask task = new RecordAsyncTask((item.getVideoEndTime() - item.getVideoStartTime()), parentActivity);
        task.execute(HANDLER_WHAT_PRO);
        adapter.notifyDataSetChanged();
    }


    private void play(VideoRecordEntity item) {
        parentActivity.startPlayHttp(item);
        RecordAsyncTask task = new RecordAsyncTask((item.getVideoEndTime() - item.getVideoStartTime()), parentActivity);
        task.execute(HANDLER_WHAT_PRO);
        adapter.notifyDataSetChanged();
    }

    private void record() {
        // The path depends only on the row position. For example, row 3 records to
        // <sdcard>/ZhuomeiRec/read3.mp3, so recording the same row again reuses that path.
        item.setReadPath(Utils.getSdcardPath(getActivity()) + "/ZhuomeiRec" + "/read" + curPosition + ".mp3");
        // The read and reading flags are set before recording starts, so the next rebind shows the
        // playing marker and score icon for this row.
        item.setRead(true);
        item.setReading(true);
        parentActivity.startRecord(item, 0);
        item.setRecord(true);
        parentActivity.startPlayOriReadVideo(item, true);
        RecordAsyncTask task = new RecordAsyncTask((item.getVideoEndTime() - item.getVideoStartTime()), parentActivity);
        task.execute(HANDLER_WHAT_END);
    }

    private int random(){
        // Math.random is in [0, 1), so truncating it times 3 yields 0, 1 or 2, one for each of the
        // three scoreRes entries.
        return (int)(Math.random()*3);
    }
}
