/*
 * Wraps one InformationInfo in data, which starts null and is returned by getData until setData
 * replaces it.
 */
package com.bm.zhm.entity;

/**
 * 资讯详情
 */
public class InformationEntity extends BaseEntity {

    private InformationInfo data = null;

    public InformationInfo getData() {
        return data;
    }

    public void setData(InformationInfo data) {
        this.data = data;
    }
}
