/*
 * Default encode callback for the recorder: only completion does anything, printing a separator
 * line to standard output.
 */
package com.bm.zhm.manager;

import com.yixia.weibo.sdk.MediaRecorderBase;

public class OnEncodeListener implements MediaRecorderBase.OnEncodeListener{

	@Override
	public void onEncodeStart() {
		
	}

	@Override
	public void onEncodeProgress(int progress) {
		
	}

	@Override
	public void onEncodeComplete() {
		System.out.println("--------------------------");
	}

	@Override
	public void onEncodeError() {
		
	}

}
