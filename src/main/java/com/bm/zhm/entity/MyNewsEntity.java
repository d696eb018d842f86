/*
 * Wraps one MyNewsinfo in data, which is explicitly null until setData runs.
 */
package com.bm.zhm.entity;

/**
 *@Describe: 我的资讯
 */
public class MyNewsEntity extends BaseEntity {

    private MyNewsinfo data = null;

    public MyNewsinfo getData() {
        return data;
    }

    public void setData(MyNewsinfo data) {
        this.data = data;
    }
}
