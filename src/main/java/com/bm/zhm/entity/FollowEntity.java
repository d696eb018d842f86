/*
 * Wraps one FollowInfo in data; getData returns null until setData runs.
 */
package com.bm.zhm.entity;

/**
 * 我关注的
 */
public class FollowEntity extends BaseEntity {

    private FollowInfo data = null;

    public FollowInfo getData() {
        return data;
    }

    public void setData(FollowInfo data) {
        this.data = data;
    }
}
