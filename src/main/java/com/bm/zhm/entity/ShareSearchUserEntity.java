/*
 * Models a paged search result of user records: the top-level object carries a DataEntity, which
 * holds three int counters named for paging and a list of UserInfoEntity rows. Each class is a
 * plain bean with a no-argument constructor and getter/setter pairs, so values are set by property
 * name and nothing is validated or computed. Unset ints read as 0 and unset references as null, so
 * callers should null-check data and info before iterating.
 */
package com.bm.zhm.entity;

import java.util.List;

public class ShareSearchUserEntity extends BaseEntity {
	/**
	 * Null until setData runs, so getData can return null when a response lacked this part.
	 */
	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}

	/**
	 * Static nested, so it can be instantiated on its own without an enclosing
	 * ShareSearchUserEntity.
	 */
	public static class DataEntity {
		/**
		 * Stored as given: nothing checks that currentpage stays within totalpage or that totalnum
		 * matches the size of info.
		 */
		private int currentpage;
		private int totalnum;
		private int totalpage;
		/**
		 * May be null or empty; the element type is this file's nested UserInfoEntity, which
		 * shadows the top-level com.bm.zhm.entity.UserInfoEntity inside this file.
		 */
		private List<UserInfoEntity> info;

		public void setCurrentpage(int currentpage) {
			this.currentpage = currentpage;
		}

		public void setTotalnum(int totalnum) {
			this.totalnum = totalnum;
		}

		public void setTotalpage(int totalpage) {
			this.totalpage = totalpage;
		}

		public void setInfo(List<UserInfoEntity> info) {
			this.info = info;
		}

		public int getCurrentpage() {
			return currentpage;
		}

		public int getTotalnum() {
			return totalnum;
		}

		public int getTotalpage() {
			return totalpage;
		}

		public List<UserInfoEntity> getInfo() {
			return info;
		}

		/**
		 * Nearly the same fields as UserInfo, plus oldPassword and without the videos and atts
		 * counts.
		 */
		public static class UserInfoEntity {

			private String account;
			private String createtime;
			private int fans;//粉丝
			private String headPortraitPath;
			private int integral; //积分
			private int isatt;
			private int isok;
			private int isthere;
			private String level;// 会员级别
			private String nickname;// 昵称
			private String oldPassword;
			private String password;
			private String signature; //个性签名
			private String thirdLoginType;
			private String thirdid;
			private int userid;
			private String video;

			public void setAccount(String account) {
				this.account = account;
			}

			public void setCreatetime(String createtime) {
				this.createtime = createtime;
			}

			public void setFans(int fans) {
				this.fans = fans;
			}

			public void setHeadPortraitPath(String headPortraitPath) {
				this.headPortraitPath = headPortraitPath;
			}

			public void setIntegral(int integral) {
				this.integral = integral;
			}

			public void setIsatt(int isatt) {
				this.isatt = isatt;
			}

			public void setIsok(int isok) {
				this.isok = isok;
			}

			public void setIsthere(int isthere) {
				this.isthere = isthere;
			}

			public void setLevel(String level) {
				this.level = level;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			public void setOldPassword(String oldPassword) {
				this.oldPassword = oldPassword;
			}

			public void setPassword(String password) {
				this.password = password;
			}

			public void setSignature(String signature) {
				this.signature = signature;
			}

			public void setThirdLoginType(String thirdLoginType) {
				this.thirdLoginType = thirdLoginType;
			}

			public void setThirdid(String thirdid) {
				this.thirdid = thirdid;
			}

			public void setUserid(int userid) {
				this.userid = userid;
			}

			public void setVideo(String video) {
				this.video = video;
			}

			public String getAccount() {
				return account;
			}

			public String getCreatetime() {
				return createtime;
			}

			public int getFans() {
				return fans;
			}

			public String getHeadPortraitPath() {
				return headPortraitPath;
			}

			public int getIntegral() {
				return integral;
			}

			public int getIsatt() {
				return isatt;
			}

			public int getIsok() {
				return isok;
			}

			public int getIsthere() {
				return isthere;
			}

			/**
			 * Unlike UserInfo.getLevel, returns the raw value, so an absent level stays null
			 * instead of becoming "tourist".
			 */
			public String getLevel() {
				return level;
			}

			public String getNickname() {
				return nickname;
			}

			public String getOldPassword() {
				return oldPassword;
			}

			public String getPassword() {
				return password;
			}

			public String getSignature() {
				return signature;
			}

			public String getThirdLoginType() {
				return thirdLoginType;
			}

			public String getThirdid() {
				return thirdid;
			}

			public int getUserid() {
				return userid;
			}

			public String getVideo() {
				return video;
			}
		}
	}
}
