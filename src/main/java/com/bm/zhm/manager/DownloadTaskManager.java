package com.bm.zhm.manager;

import java.util.Vector;

/**
 * 下载任务管理类
 */
public class DownloadTaskManager {

	/**
	 * Created eagerly at class load, and the constructor starts the monitor thread, so that thread
	 * runs from first use until the process ends.
	 */
	private static DownloadTaskManager instance = new DownloadTaskManager();
	private Vector<DownloadTask> prepareTaskList = new Vector<DownloadTask>();
	
	private Vector<DownloadTask> runningTaskList = new Vector<DownloadTask>();
	
	int MAX_DOWNLOAD_THREAD_NUM = 5;
	int totalRunTask;
	public static final int MSG_UPDATE_BOOKITEM  = 0;
	public static final int MSG_SHOW_TOAST = 1;
	public static final int MSG_DOWNLOAD_COMPLETE = 2;
	public static final int MSG_DOWNLOAD_END = 3;
	public static final int MSG_DOWNLOAD_FAIL = 4;
	private DownloadTaskManager(){
		startDownloadMonitorThread();
	}
	
	public static DownloadTaskManager getInstance(){
		return instance;
	}
	
	public Vector<DownloadTask> getRunningTaskList(){
		return runningTaskList;
	}
	
	public synchronized void notifyDownloadEnd(){
		totalRunTask --;
	}
	
	private synchronized void startDownloadMonitorThread(){
		new Thread(){
			@Override
			public void run() {
		
				// 下载线程监控线程，不断循环，检查是否需要启动新的线程
				while(true){
					// A queued task starts only while fewer than MAX_DOWNLOAD_THREAD_NUM (5) are
					// counted as running. The count drops only through notifyDownloadEnd, so each
					// task must call it once when it finishes.
					if(!prepareTaskList.isEmpty()){
						if(totalRunTask < MAX_DOWNLOAD_THREAD_NUM){
							// 启动下载线程
				
							DownloadTask task = prepareTaskList.remove(0);//每次都取最前面升级的任务（选取等待任务表的第一个）
							// The head of the queue is taken in one step under the list's lock, so a
							// task moved to index 0 by upDownLoadLevel starts on the next pass. The
							// task is counted and listed as running before it starts, so its end
							// always finds it.
							synchronized (DownloadTaskManager.this) {
								totalRunTask ++;
							}
							runningTaskList.add(task);
							task.start();
						}
					}
					
					try {
						// Polling interval: a newly added task can wait up to 200 ms before it
						// starts.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
	
			};
	
		}.start();
	}
	
	/**
	 * A task whose URL equals one already queued or running is ignored.
	 */
	public void addTask(DownloadTask task){
		//同步等待（排队）任务表
		synchronized (prepareTaskList) {
			for(int i = 0; i < prepareTaskList.size(); i ++){
				DownloadTask t = prepareTaskList.get(i);
				if(task == null) {
					return;
				}
				if(t == null) {
					return;
				}
				if(t.getUrl().equals(task.getUrl())){
					return;
				}
			}
			
		}
		//同步正在运行任务表
		synchronized (runningTaskList) {
			for(int i = 0; i < runningTaskList.size(); i ++){
				DownloadTask t = runningTaskList.get(i);
				if(t.getUrl().equals(task.getUrl())){
					return;
				}				
			}
		}
		prepareTaskList.add(task);
	}
	
	/**
	 * Moves the first queued task with this URL to the front. Nothing happens if it is not queued.
	 */
	public void upDownLoadLevel(String url){
		//等待任务列表中的任务加快
		synchronized (prepareTaskList) {
			for(int i = 0; i < prepareTaskList.size(); i ++) {
				DownloadTask t = prepareTaskList.get(i);
				if(t.getUrl().equals(url)) {
					
					DownloadTask task = prepareTaskList.get(i);
					prepareTaskList.remove(i);
					prepareTaskList.add(0, task);//将任务移到任务列表的第一位
					break;
				}
	 		}
		}
	}
}
