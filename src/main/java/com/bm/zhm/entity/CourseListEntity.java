package com.bm.zhm.entity;

/**
 * Wraps one HomePageVideoinfoEntity.DataEntity object in data; it stays null until setData runs.
 */
public class CourseListEntity extends BaseEntity {
   private HomePageVideoinfoEntity.DataEntity data;

    public HomePageVideoinfoEntity.DataEntity getData() {
        return data;
    }

    public void setData(HomePageVideoinfoEntity.DataEntity data) {
        this.data = data;
    }
}
