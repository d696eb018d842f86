/*
 * Keeps one process-wide UserInfo, built lazily from the JSON string stored under the "user_info"
 * preference key and parsed with fastjson. getInstance returns the cached object and builds it on
 * first use; refreshUserInfo drops the cache so the next getInstance re-reads the preference.
 * Setters change only the object in memory, and getLevel substitutes "tourist" when no level is
 * held.
 */
package com.bm.zhm.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.utils.Utils;

public class UserInfo {
    /**
     * Shared by every getInstance caller; null means the next getInstance must read preferences
     * again.
     */
    private static UserInfo mUserInfo = null;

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
    private String password;
    private String signature; //个性签名
    private String thirdLoginType;
    private String thirdid;
    private int userid;
    private String video;
    private int videos; //视频数量

    public int getAtts() {
        return atts;
    }

    public void setAtts(int atts) {
        this.atts = atts;
    }

    /**
     * Declared after its accessors, which Java allows; like videos it reads 0 when the stored JSON
     * lacks it.
     */
    private int atts; //关注数量

    public int getVideos() {
        return videos;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }

    /**
     * Synchronized on the class, so two threads meeting an empty cache cannot build two instances.
     * The context is used only for the preference read, which happens only while the cache is
     * null.
     */
    public static synchronized UserInfo getInstance(Context context) {
        if (mUserInfo == null) {
            String json = Utils.getSharePreBykey("user_info", context);
            // TextUtils.isEmpty is true for both null and "", so a missing or empty preference
            // yields a blank UserInfo whose ints are 0 and strings null.
            if (!TextUtils.isEmpty(json)) {
                // fastjson fills the fields through the setters below by property name, so
                // renaming a setter changes which JSON key it reads.
                mUserInfo = JSON.parseObject(json, UserInfo.class);
            } else {
                mUserInfo = new UserInfo();
            }
        }
        return mUserInfo;
    }

    /**
     * Though an instance method, it clears the shared static, so calling it on any instance
     * invalidates the cache; objects already handed out keep their values but are no longer the
     * one getInstance returns.
     */
    public void refreshUserInfo() {
        mUserInfo = null;
    }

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

    public String getLevel() {
        // Example: a level of null or "" yields "tourist", while "abc" is returned unchanged.
        if (TextUtils.isEmpty(level)) {
            return "tourist";
        } else {
            return level;
        }
    }

    public String getNickname() {
        return nickname;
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
