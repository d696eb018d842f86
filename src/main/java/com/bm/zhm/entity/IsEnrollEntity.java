/*
 * Wraps one Enrollinfo; getData returns null until setData stores one.
 */
package com.bm.zhm.entity;

/**
 *@Describe: 是否报名认证
 */
public class IsEnrollEntity extends BaseEntity {

    private Enrollinfo data;

    public Enrollinfo getData() {
        return data;
    }

    public void setData(Enrollinfo data) {
        this.data = data;
    }
}
