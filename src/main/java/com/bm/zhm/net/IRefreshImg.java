package com.bm.zhm.net;

import android.view.View;

/**   * @Description: 图片点击刷新接口  
 */
public interface IRefreshImg {
    // 图片点击
    void refresh(View view);
}
