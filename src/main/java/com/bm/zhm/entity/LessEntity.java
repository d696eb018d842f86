/*
 * Describes one video detail page: LessEntity wraps a LessDataEntity, which holds the paging
 * counters, one VideoEntity for the video itself and a list of VideoRecordEntity items. All three
 * nested levels implement Serializable, so a whole object can go through Java serialization, as
 * long as the list elements serialize too. Fields inherited from BaseEntity are written only if
 * BaseEntity is itself Serializable. Every member is a plain stored value with no checks or
 * derived results; unset ints read 0 and unset objects read null.
 */
package com.bm.zhm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe: 视频详情
 */
public class LessEntity extends BaseEntity implements Serializable {
    /**
     * Fixed at 1 so a stream written before fields were added still deserializes, and the missing
     * fields come back as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setData runs, so getData().getVideo() on an unfilled object throws
     * NullPointerException.
     */
    private LessDataEntity data;

    public void setData(LessDataEntity data) {
        this.data = data;
    }

    public LessDataEntity getData() {
        return data;
    }

    /**
     * Groups the page data and keeps its own serialVersionUID, so field changes here do not break
     * the stream version check for saved objects.
     */
    public static class LessDataEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * currentpage, totalnum and totalpage are stored as given; nothing derives totalpage from
         * totalnum or keeps currentpage within 1..totalpage.
         */
        private int currentpage;
        private int totalnum;
        private int totalpage;
        /**
         * The single video shown on the page, held separately from the info list of
         * VideoRecordEntity items.
         */
        private VideoEntity video;
        /**
         * Stays null until setInfo runs; a null list and an empty list are different states that
         * callers have to handle separately.
         */
        private List<VideoRecordEntity> info;

        public void setCurrentpage(int currentpage) {
            this.currentpage = currentpage;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public void setVideo(VideoEntity video) {
            this.video = video;
        }

        public void setInfo(List<VideoRecordEntity> info) {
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

        public VideoEntity getVideo() {
            return video;
        }

        public List<VideoRecordEntity> getInfo() {
            return info;
        }


        /**
         * VideoEntity declares no serialVersionUID, so Java computes one from the class structure.
         * Adding, removing or retyping a field therefore makes earlier serialized copies fail to
         * load with InvalidClassException.
         */
        public static class VideoEntity implements Serializable {
            private int authority;
            private int colls;
            private int coms;
            private int courseTypeId;
            private String createtime;
            /**
             * currentUserid is a String while userid is an int, so comparing them needs a
             * conversion such as String.valueOf(userid), which turns 7 into "7".
             */
            private String currentUserid;
            private int grade;
            private int i_type;
            /**
             * id is a String here, the same type as InfoEntity's id.
             */
            private String id;
            private int isCorV;
            /**
             * isRecycle, modifierId, courseTypeId, currentUserid and pageStartTwo have no
             * counterpart in InfoEntity, which otherwise shares most of these field names.
             */
            private int isRecycle;
            private int isatt;
            /**
             * Spelled iscoll here but isColl in InfoEntity, so the getters differ: getIscoll
             * versus getIsColl.
             */
            private int iscoll;
            private int islike;
            private int isok;
            private String level;
            private int likes;
            private int modifierId;
            private String name;
            private int pageEnd;
            private int pageStart;
            /**
             * pageStartTwo is a third int next to pageStart and pageEnd; all three read 0 when
             * unset and are never checked against each other.
             */
            private int pageStartTwo;
            private String slt;
            private String user_hp;
            private int userid;
            private String username;
            private String video;

            /**
             * Each setter stores its argument as it is and each getter returns it unchanged; no
             * value is validated or converted.
             */
            public void setAuthority(int authority) {
                this.authority = authority;
            }

            public void setColls(int colls) {
                this.colls = colls;
            }

            public void setComs(int coms) {
                this.coms = coms;
            }

            public void setCourseTypeId(int courseTypeId) {
                this.courseTypeId = courseTypeId;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setCurrentUserid(String currentUserid) {
                this.currentUserid = currentUserid;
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

            public void setIsCorV(int isCorV) {
                this.isCorV = isCorV;
            }

            public void setIsRecycle(int isRecycle) {
                this.isRecycle = isRecycle;
            }

            public void setIsatt(int isatt) {
                this.isatt = isatt;
            }

            public void setIscoll(int iscoll) {
                this.iscoll = iscoll;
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

            public void setModifierId(int modifierId) {
                this.modifierId = modifierId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPageEnd(int pageEnd) {
                this.pageEnd = pageEnd;
            }

            public void setPageStart(int pageStart) {
                this.pageStart = pageStart;
            }

            public void setPageStartTwo(int pageStartTwo) {
                this.pageStartTwo = pageStartTwo;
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

            public int getColls() {
                return colls;
            }

            public int getComs() {
                return coms;
            }

            public int getCourseTypeId() {
                return courseTypeId;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getCurrentUserid() {
                return currentUserid;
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

            public int getIsCorV() {
                return isCorV;
            }

            public int getIsRecycle() {
                return isRecycle;
            }

            public int getIsatt() {
                return isatt;
            }

            public int getIscoll() {
                return iscoll;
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

            public int getModifierId() {
                return modifierId;
            }

            public String getName() {
                return name;
            }

            public int getPageEnd() {
                return pageEnd;
            }

            public int getPageStart() {
                return pageStart;
            }

            public int getPageStartTwo() {
                return pageStartTwo;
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


    }
}
