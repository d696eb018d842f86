/*
 * Single-method listener interface whose implementers begin video playback when startPlay is
 * called.
 */
package com.bm.zhm.net;

/**   * @Description: 关于视频播放监听  
 */
public interface IPlayVideo {
    void startPlay();
}
