/*
 * Describes one page of news items: NewsEntity wraps a DataEntity with paging counters and a list
 * of its own nested InfoEntity type, not the top-level InfoEntity in this package. Every getter
 * returns what its setter stored, with no checks. None of these classes is Serializable.
 */
package com.bm.zhm.entity;

import java.util.List;

public class NewsEntity extends BaseEntity {

    /**
     * Null until setData runs, so getData().getInfo() on an unfilled object throws
     * NullPointerException.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * The paging ints read 0 when never set; the class keeps them as given and does not relate
     * totalnum, totalpage or currentpage to each other.
     */
    public static class DataEntity {
        private int currentpage;
        private int totalnum;
        private int totalpage;

        /**
         * Here the name InfoEntity resolves to the nested NewsEntity.DataEntity.InfoEntity,
         * because a member class shadows the top-level class of the same name in this package.
         * Code outside has to write NewsEntity.DataEntity.InfoEntity to reach it.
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

        public List<InfoEntity> getInfo() {
            return info;
        }

        /**
         * Unlike the top-level InfoEntity, id here is an int and there is no thumbnail path
         * builder; imagePath is returned exactly as stored.
         */
        public static class InfoEntity {
            /**
             * abstracts, content and title are free text, held without length or null checks.
             */
            private String abstracts;
            private String content;
            /**
             * createTime and modifyTime are kept as text; they are not parsed or compared anywhere
             * here.
             */
            private String createTime;
            /**
             * creatorId and modifierId are ints, while creatorName and modifierName are Strings.
             * An id and its name are set separately, and nothing keeps them consistent.
             */
            private int creatorId;
            private String creatorName;
            private int id;
            private String imagePath;
            /**
             * isRecycle, isTop, iscoll and sort are plain ints that read 0 when unset, so an
             * unfilled item shows 0 for every flag and for its order value.
             */
            private int isRecycle;
            private int isTop;
            private int iscoll;
            private int modifierId;
            private String modifierName;
            private String modifyTime;
            private int sort;
            private String title;
            /**
             * memberType is a String, stored and returned unchanged like the rest.
             */
            private String memberType;

            public String getMemberType() {
                return memberType;
            }

            public void setMemberType(String memberType) {
                this.memberType = memberType;
            }

            public int getIscoll() {
                return iscoll;
            }

            public void setIscoll(int iscoll) {
                this.iscoll = iscoll;
            }

            public void setAbstracts(String abstracts) {
                this.abstracts = abstracts;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreatorId(int creatorId) {
                this.creatorId = creatorId;
            }

            public void setCreatorName(String creatorName) {
                this.creatorName = creatorName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public void setIsRecycle(int isRecycle) {
                this.isRecycle = isRecycle;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public void setModifierId(int modifierId) {
                this.modifierId = modifierId;
            }

            public void setModifierName(String modifierName) {
                this.modifierName = modifierName;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAbstracts() {
                return abstracts;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getCreatorId() {
                return creatorId;
            }

            public String getCreatorName() {
                return creatorName;
            }

            public int getId() {
                return id;
            }

            public String getImagePath() {
                return imagePath;
            }

            public int getIsRecycle() {
                return isRecycle;
            }

            public int getIsTop() {
                return isTop;
            }

            public int getModifierId() {
                return modifierId;
            }

            public String getModifierName() {
                return modifierName;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public int getSort() {
                return sort;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
