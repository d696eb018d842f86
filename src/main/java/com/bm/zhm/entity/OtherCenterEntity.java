/*
 * Describes another user's center page: OtherCenterEntity wraps a DataEntity holding that user's
 * profile in UserVoEntity, follow and fan counts in MapFansEntity, and a list of top-level
 * InfoEntity video records. Setters only store and getters only return, so nothing is derived or
 * checked. Of the nested classes, only UserVoEntity implements Serializable.
 */
package com.bm.zhm.entity;

import java.io.Serializable;
import java.util.List;

public class OtherCenterEntity extends BaseEntity {

    /**
     * Null until setData runs, so getData() on an unfilled object returns null rather than an
     * empty DataEntity.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * userVo, mapFans and videoList each start null and are filled independently, so any one
         * of them may be null while the others are set.
         */
        private UserVoEntity userVo;

        private MapFansEntity mapFans;

        /**
         * The element type is the top-level com.bm.zhm.entity.InfoEntity, because DataEntity
         * declares no nested InfoEntity. Its getThumbImg therefore builds each path from the
         * video's id.
         */
        private List<InfoEntity> videoList;

        public void setVideoList(List<InfoEntity> videoList) {
            this.videoList = videoList;
        }

        public List<InfoEntity> getVideoList() {
            return videoList;
        }

        public void setMapFans(MapFansEntity mapFans) {
            this.mapFans = mapFans;
        }

        public void setUserVo(UserVoEntity userVo) {
            this.userVo = userVo;
        }

        public MapFansEntity getMapFans() {
            return mapFans;
        }

        public UserVoEntity getUserVo() {
            return userVo;
        }

        /**
         * Every field here is a String, including counts such as atts, fans, videos and integral,
         * so numeric use needs parsing: Integer.parseInt("12") gives 12, while null or "" throws
         * NumberFormatException. No serialVersionUID is declared, so Java derives one from the
         * class shape, and any field change stops copies serialized before it from being read.
         */
        public static class UserVoEntity implements Serializable {
            private String account;
            private String atts;
            private String createtime;
            private String fans;
            private String headPortraitPath;
            private String integral;
            /**
             * isatt is a String here but an int in InfoEntity, so a test is written as
             * "1".equals(getIsatt()) rather than as a comparison with the number 1.
             */
            private String isatt;
            private String isok;
            private String isthere;
            private String level;
            private String nickname;
            /**
             * oldPassword and password are ordinary String fields, returned by their getters
             * exactly as set.
             */
            private String oldPassword;
            private String password;
            private String signature;
            private String thirdLoginType;
            /**
             * thirdid and thirdLoginType are two independent Strings; nothing ties one to the
             * other.
             */
            private String thirdid;
            /**
             * userid is a String, unlike the int userid in InfoEntity, so matching a profile to
             * its videos needs a conversion; for example, String.valueOf(7) gives "7".
             */
            private String userid;
            /**
             * video and videos are separate fields; a value set on one is not visible through the
             * other's getter.
             */
            private String video;
            private String videos;

            public void setAccount(String account) {
                this.account = account;
            }

            public void setAtts(String atts) {
                this.atts = atts;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setFans(String fans) {
                this.fans = fans;
            }

            public void setHeadPortraitPath(String headPortraitPath) {
                this.headPortraitPath = headPortraitPath;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public void setIsatt(String isatt) {
                this.isatt = isatt;
            }

            public void setIsok(String isok) {
                this.isok = isok;
            }

            public void setIsthere(String isthere) {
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

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public void setVideos(String videos) {
                this.videos = videos;
            }

            public String getAccount() {
                return account;
            }

            public String getAtts() {
                return atts;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getFans() {
                return fans;
            }

            public String getHeadPortraitPath() {
                return headPortraitPath;
            }

            public String getIntegral() {
                return integral;
            }

            public String getIsatt() {
                return isatt;
            }

            public String getIsok() {
                return isok;
            }

            public String getIsthere() {
                return isthere;
            }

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

            public String getUserid() {
                return userid;
            }

            public String getVideo() {
                return video;
            }

            public String getVideos() {
                return videos;
            }
        }

        /**
         * Not Serializable, unlike UserVoEntity beside it. It holds att and atts as separate
         * Strings, each with its own getter and setter, so reading one never returns the other.
         * Like UserVoEntity's counts, fans and videos are text that has to be parsed before any
         * arithmetic.
         */
        public static class MapFansEntity {
            private String att;
            private String atts;
            private String fans;
            private String videos;

            public String getAtts() {
                return atts;
            }

            public void setAtts(String atts) {
                this.atts = atts;
            }

            public void setAtt(String att) {
                this.att = att;
            }

            public void setVideos(String videos) {
                this.videos = videos;
            }

            public void setFans(String fans) {
                this.fans = fans;
            }

            public String getAtt() {
                return att;
            }

            public String getVideos() {
                return videos;
            }

            public String getFans() {
                return fans;
            }
        }
    }
}
