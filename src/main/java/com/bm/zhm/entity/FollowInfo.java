/*
 * One page of followed users or followers, each entry reusing the user type nested in
 * OtherCenterEntity, with totalpage giving the number of pages.
 */
package com.bm.zhm.entity;

import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;

import java.util.List;

/**
 * 关注、粉丝列表，一页
 */
public class FollowInfo {

	private int totalpage;
	private List<UserVoEntity> info;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<UserVoEntity> getInfo() {
		return info;
	}

	public void setInfo(List<UserVoEntity> info) {
		this.info = info;
	}
}
