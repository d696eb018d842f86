/*
 * Wraps one CourseClass in data, which stays null until setData is called.
 */
package com.bm.zhm.entity;

public class CourseClassListEntity extends BaseEntity {
   private CourseClass data;

    public CourseClass getData() {
        return data;
    }

    public void setData(CourseClass data) {
        this.data = data;
    }
}
