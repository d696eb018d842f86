/*
 * A background thread that fetches a bitmap for one URL, saves it to a local path and asks an
 * IRefreshImg to update the given ImageView. When it finishes it removes itself from
 * DownloadTaskManager's running list and notifies the manager, which ties each task to that
 * singleton's bookkeeping.
 */
package com.bm.zhm.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bm.zhm.net.IRefreshImg;
import com.bm.zhm.utils.Utils;

/**
 * Class description
 * 图片下载线程
 */
public class DownloadTask extends Thread {
	 
	private String url=null;//所用于下载图片的url
	private ImageView img=null;//所需装载图片的img
	private Context mContext;
	private IRefreshImg refresh;//更新图片的接口
	private String  path;
	//任务管理器
	DownloadTaskManager manager = DownloadTaskManager.getInstance();

	public DownloadTask(Context context, String url,ImageView img,IRefreshImg refresh,String path) {
		mContext = context;
		this.url = url;
		this.img = img;
		this.refresh = refresh;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		//下载图片
		Bitmap bitmap=Utils.getBitThumbnailMap(url);
		// A null bitmap skips saving and the refresh, but the removal and notification below still
		// run, so a failed download does not stay in the running list.
		if(bitmap!=null) {
			//保存图片到本地
			Utils.saveBitmap(bitmap,path);
			//更新图片
			refresh.refresh(img);
		}
		
		// 从运行列表中移除本任务
		manager.getRunningTaskList().remove(this);
		// 通知任务管理器，本任务执行完毕  
		manager.notifyDownloadEnd();  
		
	}
}
