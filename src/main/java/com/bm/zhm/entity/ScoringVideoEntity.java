/*
 * Wraps one ScoringVideoInfo in data, which stays null until setData stores a value.
 */
package com.bm.zhm.entity;

/**
 *@Describe: 评分 记录视频
 */
public class ScoringVideoEntity extends BaseEntity {

    private ScoringVideoInfo data = null;

    public ScoringVideoInfo getData() {
        return data;
    }

    public void setData(ScoringVideoInfo data) {
        this.data = data;
    }
}
