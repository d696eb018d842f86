/*
 * Carries one video or comment record with its counters, flags and the poster's user data. Each
 * value is stored by its setter and returned unchanged by its getter, except getThumbImg, which
 * builds a path from id. The class is Serializable, so instances can be written with Java
 * serialization and read back into this class.
 */
package com.bm.zhm.entity;

import java.io.Serializable;

public class InfoEntity implements Serializable{
    /**
     * Fixed at 1 so the stream version check still passes after fields change; on reading, fields
     * missing from the stream are filled with 0 or null.
     */
    private static final long serialVersionUID = 1L;
    private int authority;//权限 1旁听 2发言

    /**
     * Held as a String, so the "0" case is compared as text, for example "0".equals(getC_id()),
     * not with ==.
     */
    private String c_id;//所属课程ID 0表示不属于任何课程

    private int colls;//被收藏数

    private int coms;//评论数

    private String createtime;

    private int grade;//评论所对应的成绩

    /**
     * i_type is stored as given; the class checks no range for it or for any of the other int
     * flags.
     */
    private int i_type;

    /**
     * id is a String and is also the only input to getThumbImg.
     */
    private String id;

    private int isColl;//是否被收藏 0未收藏  1被收藏

    private int isCorV;// 区分课程评论和视频评论 1  0

    private int isatt;//是否被关注 0未关注 1被关注 2自己

    private int islike;//是否喜欢 0没有数据 1喜欢 2不喜欢

    private int isok;//状态：0停用 1正常 2注销

    private String level;

    private int likes;//喜欢数

    /**
     * pageStart and pageEnd are plain ints that read 0 when never set; nothing checks that
     * pageStart is below pageEnd.
     */
    private int pageEnd;//视频时间

    private int pageStart;//视频开始时间

    private String slt;//封面路径

    private String thumbImg;//封面图

    private String user_hp;//头像

    /**
     * userid is an int here, while OtherCenterEntity's UserVoEntity and LessEntity's VideoEntity
     * hold user ids as Strings.
     */
    private int userid;//用户ID

    private String username;//用户昵称

    private String video;

    private String name;

    // 封面图路径由编号拼出，不使用已设置的值
    public String getThumbImg() {
        // String concatenation builds the path: id "42" gives "/ZhuomeiRec/42.png", and a null id
        // gives "/ZhuomeiRec/null.png" rather than throwing.
        return "/ZhuomeiRec/"+getId()+".png";
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public void setColls(int colls) {
        this.colls = colls;
    }

    public void setComs(int coms) {
        this.coms = coms;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setI_type(int i_type) {
        this.i_type = i_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsColl(int isColl) {
        this.isColl = isColl;
    }

    public void setIsCorV(int isCorV) {
        this.isCorV = isCorV;
    }

    public void setIsatt(int isatt) {
        this.isatt = isatt;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setIsok(int isok) {
        this.isok = isok;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public void setUser_hp(String user_hp) {
        this.user_hp = user_hp;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getAuthority() {
        return authority;
    }

    public String getC_id() {
        return c_id;
    }

    public int getColls() {
        return colls;
    }

    public int getComs() {
        return coms;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getGrade() {
        return grade;
    }

    public int getI_type() {
        return i_type;
    }

    public String getId() {
        return id;
    }

    public int getIsColl() {
        return isColl;
    }

    public int getIsCorV() {
        return isCorV;
    }

    public int getIsatt() {
        return isatt;
    }

    public int getIslike() {
        return islike;
    }

    public int getIsok() {
        return isok;
    }

    public String getLevel() {
        return level;
    }

    public int getLikes() {
        return likes;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public int getPageStart() {
        return pageStart;
    }

    public String getSlt() {
        return slt;
    }

    public String getUser_hp() {
        return user_hp;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVideo() {
        return video;
    }
}
