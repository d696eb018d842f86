/*
 * Models a paged response for one video with its comments: the top-level object holds a DataEntity
 * carrying three int counters named for paging, a VideoEntity for the video and a list of
 * InfoEntity comment rows. This VideoEntity resembles UserVideoEntity's nested VideoEntity but
 * lacks isRecycle and modifierId and types lrs as List<VideoRecordEntity>, so the two are not
 * interchangeable. Every class is a plain bean filled through getter/setter pairs; nothing is
 * validated or derived, unset ints read as 0 and unset references as null.
 */
package com.bm.zhm.entity;

import java.util.List;

public class VideoDetailEntity extends BaseEntity {
    /**
     * Null until setData runs; callers must check it before reading counters or comments.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be instantiated without an enclosing VideoDetailEntity.
     */
    public static class DataEntity {
        /**
         * Stored as given; nothing checks currentpage against totalpage or totalnum against the
         * size of info.
         */
        private int currentpage;
        private int totalnum;
        private int totalpage;
        /**
         * The single video record; may be null when the response omitted it.
         */
        private VideoEntity video;
        /**
         * One page of comment rows; may be null or empty.
         */
        private List<InfoEntity> info;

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

        public void setInfo(List<InfoEntity> info) {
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

        public List<InfoEntity> getInfo() {
            return info;
        }

        /**
         * 视频评论的实体类
         */
        public static class InfoEntity {
            /**
             * comment_nickname and replyid_nickname are independent strings; nothing here fills
             * one from the other or requires replyid_nickname when replyid is set.
             */
            private String comment_nickname;
            private String createtime;
            private String headPortraitPath;
            /**
             * An int here, unlike VideoEntity.id, which is a String, so code keying both in one
             * map must convert one of them.
             */
            private int id;
            /**
             * A String rather than a boolean, so callers compare its text; this class gives no
             * value a meaning.
             */
            private String isReply_comment;
            private String meg;
            /**
             * Kept as text, matching the String type of VideoEntity.id rather than this row's int
             * id.
             */
            private String my_videoid;
            /**
             * An absent replyid reads as 0 and cannot be told apart from an explicit 0.
             */
            private int replyid;
            private String replyid_nickname;
            private int userid;

            public void setComment_nickname(String comment_nickname) {
                this.comment_nickname = comment_nickname;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setHeadPortraitPath(String headPortraitPath) {
                this.headPortraitPath = headPortraitPath;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsReply_comment(String isReply_comment) {
                this.isReply_comment = isReply_comment;
            }

            public void setMeg(String meg) {
                this.meg = meg;
            }

            public void setMy_videoid(String my_videoid) {
                this.my_videoid = my_videoid;
            }

            public void setReplyid(int replyid) {
                this.replyid = replyid;
            }

            public void setReplyid_nickname(String replyid_nickname) {
                this.replyid_nickname = replyid_nickname;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getComment_nickname() {
                return comment_nickname;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getHeadPortraitPath() {
                return headPortraitPath;
            }

            public int getId() {
                return id;
            }

            public String getIsReply_comment() {
                return isReply_comment;
            }

            public String getMeg() {
                return meg;
            }

            public String getMy_videoid() {
                return my_videoid;
            }

            public int getReplyid() {
                return replyid;
            }

            public String getReplyid_nickname() {
                return replyid_nickname;
            }

            public int getUserid() {
                return userid;
            }
        }

        /**
         * The video record itself; compared with UserVideoEntity's VideoEntity it has no isRecycle
         * or modifierId field.
         */
        public static class VideoEntity {
            private int authority;
            private int colls;
            private int coms;
            private int courseTypeId;
            private String createtime;
            private String currentUserid;
            private int grade;
            private int i_type;
            /**
             * id is a String here, so parsing is needed wherever an int is expected.
             */
            private String id;
            /**
             * The is-prefixed fields are ints, not booleans, and read as 0 when absent.
             */
            private int isCorV;
            private int isatt;
            private int iscoll;
            private int islike;
            private int isok;
            private String level;
            private int likes;
            private String name;
            /**
             * Page fields are stored independently of the DataEntity counters and are not checked
             * against them.
             */
            private int pageEnd;
            private int pageStart;
            private int pageStartTwo;
            private String slt;
            private String user_hp;
            private int userid;
            private String username;
            private String video;
            /**
             * Typed list, unlike the List<?> in UserVideoEntity, so elements can be used as
             * VideoRecordEntity without a cast; the list itself may still be null.
             */
            private List<VideoRecordEntity> lrs;

            /**
             * Returns the stored list itself, so edits through it change this record.
             */
            public List<VideoRecordEntity> getLrs() {
                return lrs;
            }

            /**
             * Stores the given reference without copying; null is accepted.
             */
            public void setLrs(List<VideoRecordEntity> lrs) {
                this.lrs = lrs;
            }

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

            /**
             * Returns level unchanged; no "tourist" default applies here as it does in UserInfo.
             */
            public String getLevel() {
                return level;
            }

            public int getLikes() {
                return likes;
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
