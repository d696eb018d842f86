/*
 * Single-method listener interface whose implementers reload their data when refresh is called.
 */
package com.bm.zhm.net;

/**   * @Description: 点击刷新数据监听  
 */
public interface IRefreshData {
    void refresh();
}
