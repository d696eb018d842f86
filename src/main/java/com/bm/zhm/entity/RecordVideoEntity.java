/*
 * Wraps one RecordVideo in data; the field starts null, so callers check getData before using it.
 */
package com.bm.zhm.entity;

/**
 *@Describe:记录视频(头像昵称 id 视频 标题 摘要)
 */
public class RecordVideoEntity extends BaseEntity {

    private RecordVideo data = null;

    public RecordVideo getData() {
        return data;
    }

    public void setData(RecordVideo data) {
        this.data = data;
    }
}
