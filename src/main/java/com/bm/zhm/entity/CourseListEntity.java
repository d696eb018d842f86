package com.bm.zhm.entity;

/**
 * Wraps one CourseList object in data; it stays null until setData runs.
 */
public class CourseListEntity extends BaseEntity {
   private CourseList data;

    public CourseList getData() {
        return data;
    }

    public void setData(CourseList data) {
        this.data = data;
    }
}
