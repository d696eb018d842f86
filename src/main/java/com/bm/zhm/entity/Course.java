/*
 * Plain holder for one course category with no checks, so unset strings stay null and an unset
 * count stays 0.
 */
package com.bm.zhm.entity;

/**
 * 课程分类
 */
public class Course {

	private String id;
	private String name;
	private String imagePath;// 分类图片
	private int num;// 课程数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
