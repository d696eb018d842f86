/*
 * Wraps one MyVideoinfo in data; getData returns whatever setData last stored, or null.
 */
package com.bm.zhm.entity;

/**
 * @Describe: 我的视频
 */
public class MyVideoinfoEntity extends BaseEntity {

    private MyVideoinfo data = null;

    public MyVideoinfo getData() {
        return data;
    }

    public void setData(MyVideoinfo data) {
        this.data = data;
    }
}
