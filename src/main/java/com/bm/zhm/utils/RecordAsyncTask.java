/*
 * Sleeps on a background thread for the given milliseconds, then calls back into the activity on
 * the UI thread. The first execute argument picks the action: 100 stops video playback, and any
 * other value stops recording.
 */
package com.bm.zhm.utils;

import android.os.AsyncTask;

import com.bm.zhm.activity.VideoClassDetailActivity;

/**   * @Description:  线程实现简单的录制计时功能
 */
public class RecordAsyncTask extends AsyncTask<Integer, Integer, String> {
    private VideoClassDetailActivity activity;
    private long recordTime;
    private int flag;

    public RecordAsyncTask(long recordTime, VideoClassDetailActivity activity) {
        this.recordTime = recordTime;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        try {
           // Stored before sleeping so onPostExecute can read it; execute must be given at least
           // one argument. An interrupt ends the wait early, but the callback still runs.
           flag = params[0];
            Thread.sleep(recordTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "";
    }


    //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (flag == 100){
            activity.stopPlayVideo();
        }else{
            activity.stopRecord();
        }
    }

}
