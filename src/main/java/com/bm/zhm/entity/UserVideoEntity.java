/*
 * Models a paged response about videos: the top-level object holds a DataEntity with three int
 * counters named for paging, one VideoEntity and a list of InfoEntity rows. VideoEntity and
 * InfoEntity declare the same twenty-eight fields with the same types and accessors, so one record
 * shape is modelled twice and a field added to one is not seen through the other. Every class is a
 * plain bean with a no-argument constructor and getter/setter pairs, so values are set by property
 * name and nothing is validated or computed. Absent ints read as 0 and absent references as null.
 */
package com.bm.zhm.entity;

import java.util.List;

public class UserVideoEntity extends BaseEntity {
    /**
     * Null until setData runs; getData returns whatever was last set, null included.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be instantiated without an enclosing UserVideoEntity.
     */
    public static class DataEntity {
        /**
         * The three counters are stored as given; nothing ties currentpage to totalpage or
         * totalnum to the size of info.
         */
        private int currentpage;
        private int totalnum;
        private int totalpage;
        /**
         * A single record beside the list, typed as this file's VideoEntity, which is a different
         * class from VideoDetailEntity.DataEntity.VideoEntity even though both are reached as
         * DataEntity.VideoEntity; imports must pick the intended one.
         */
        private VideoEntity video;
        /**
         * May be null when the response lacked it and empty on a page with no rows, so check both
         * before indexing.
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

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getInfo.
         */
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
         * Holds one record; InfoEntity carries the identical fields, so a change to the payload
         * must be made in both classes.
         */
        public static class VideoEntity {
            /**
             * Like every int field here, an absent value reads as 0 and cannot be told apart from
             * an explicit 0.
             */
            private int authority;
            private int colls;
            private int coms;
            private int courseTypeId;
            private String createtime;
            /**
             * currentUserid is a String while userid is an int, so comparing them needs a
             * conversion, for example "12" against 12.
             */
            private String currentUserid;
            private int grade;
            private int i_type;
            /**
             * id is text rather than a number; code that needs it as an int must parse it and
             * handle non-numeric input.
             */
            private String id;
            /**
             * The is-prefixed fields are ints, not booleans; this class attaches no meaning to any
             * value.
             */
            private int isCorV;
            private int isRecycle;
            private int isatt;
            private int iscoll;
            private int islike;
            private int isok;
            private String level;
            private int likes;
            private int modifierId;
            private String name;
            /**
             * pageEnd, pageStart and pageStartTwo are stored independently of the DataEntity
             * counters, and nothing here relates them to each other.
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
             * The wildcard element type means getLrs yields elements of unknown type that callers
             * must inspect or cast; VideoDetailEntity types its field of the same name as
             * List<VideoRecordEntity>.
             */
            private List<?> lrs;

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

            /**
             * The underscore is kept in the accessor names, so the bean property is i_type, as
             * with user_hp.
             */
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

            /**
             * Stores the given reference, null included, without copying.
             */
            public void setLrs(List<?> lrs) {
                this.lrs = lrs;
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

            /**
             * Returns null, not an empty string, when id was never set.
             */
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

            /**
             * Returns the stored list itself, so edits made through it alter this record.
             */
            public List<?> getLrs() {
                return lrs;
            }
        }

        /**
         * Same shape as VideoEntity but used as the element type of DataEntity.info; it is
         * unrelated to VideoDetailEntity.DataEntity.InfoEntity, which holds comment fields.
         */
        public static class InfoEntity {
            private int authority;
            private int colls;
            private int coms;
            private int courseTypeId;
            private String createtime;
            private String currentUserid;
            /**
             * grade, like the other int fields, is stored as given with no range check.
             */
            private int grade;
            private int i_type;
            /**
             * As in VideoEntity, id is a String while userid below is an int.
             */
            private String id;
            private int isCorV;
            /**
             * isRecycle and modifierId exist in both classes of this file but not in
             * VideoDetailEntity's VideoEntity, so values from one record type cannot be copied
             * field for field into the other.
             */
            private int isRecycle;
            private int isatt;
            private int iscoll;
            private int islike;
            private int isok;
            /**
             * level is kept as received; unlike UserInfo.getLevel, getLevel here has no default
             * and can return null.
             */
            private String level;
            private int likes;
            private int modifierId;
            private String name;
            private int pageEnd;
            private int pageStart;
            private int pageStartTwo;
            private String slt;
            private String user_hp;
            private int userid;
            private String username;
            private String video;
            /**
             * Untyped element list, as in VideoEntity; elements need a cast or check before use.
             */
            private List<?> lrs;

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

            /**
             * Stores the reference as given; null is allowed and no copy is made.
             */
            public void setLrs(List<?> lrs) {
                this.lrs = lrs;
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

            /**
             * Returns null when id was absent.
             */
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

            /**
             * Returns 0 both when isok was absent and when it was sent as 0.
             */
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

            /**
             * Returns the stored list itself, so changes through it affect this row.
             */
            public List<?> getLrs() {
                return lrs;
            }
        }
    }
}
