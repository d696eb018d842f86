/*
 * One item shape shared by my messages, system messages and saved articles, so for any one kind
 * some fields stay null. createTime and createtime are separate properties that differ only in
 * case, each with its own getter and setter. Reading the wrong one yields null rather than the
 * other's value.
 */
package com.bm.zhm.entity;

/**
 * 我的消息、系统消息、收藏的资讯
 */
public class MyNews {

	private String id;
	private String title;
	private String abstracts;// 摘要
	private String content;// 我的消息为 "昵称:内容"
	private String imagePath;
	private String createTime;
	private String createtime;// 收藏的资讯用这个
	private String my_videoid;// 回复所在的视频，不为空表示我的消息
	/**
	 * No check is made, so any value other than 0 or 1 is kept as given.
	 */
	private int iscoll;// 0 没收藏 1 收藏

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getMy_videoid() {
		return my_videoid;
	}

	public void setMy_videoid(String my_videoid) {
		this.my_videoid = my_videoid;
	}

	public int getIscoll() {
		return iscoll;
	}

	public void setIscoll(int iscoll) {
		this.iscoll = iscoll;
	}
}
