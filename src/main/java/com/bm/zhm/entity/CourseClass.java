/*
 * One page of course categories with totalpage, the number of pages. info stays null when never
 * set.
 */
package com.bm.zhm.entity;

import java.util.List;

/**
 * 课程分类列表，一页
 */
public class CourseClass {

	private int totalpage;
	private List<Course> info;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<Course> getInfo() {
		return info;
	}

	public void setInfo(List<Course> info) {
		this.info = info;
	}
}
