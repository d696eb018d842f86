/*
 * Holds one record of a video clip through plain getters and setters. It carries the clip's
 * Chinese and English text, its start and end times as strings, and its creator and modifier
 * details, ids and sort value. It also keeps client-side state: record, read and reading flags, a
 * progress value, and local read and record paths. Implementing Serializable lets the whole object
 * go through Java serialization. Only the two video time getters compute anything; every other
 * accessor reads or writes its field directly.
 */
package com.bm.zhm.entity;

import com.bm.zhm.utils.Utils;

import java.io.Serializable;

public class VideoRecordEntity implements Serializable {
    private String chinese;
    private String createTime;
    private int creatorId;
    private String creatorName;
    private String endTime;
    private String english;
    private int id;
    private int isRecycle;
    private int mediaId;
    private int modifierId;
    private String modifierName;
    private String modifyTime;
    private String savePath;
    private int sort;
    private String startTime;
    private int userId;
    /**
     * Stored as given; the class puts no range on it.
     */
    private int progress;
    /**
     * The three state flags start false on each new instance and change only through their
     * setters.
     */
    private boolean isRecord=false;
    private boolean isRead=false;
    private boolean isReading=false;
    private  String readPath;
    private int videoStartTime;
    private int videoEndTime;
    private String recordName;
    private String recordPath;//本地录制声音的路径

    public String getReadPath() {
        return readPath;
    }

    public void setReadPath(String readPath) {
        this.readPath = readPath;
    }

    /**
     * isReading is a separate flag from isRead; setting one leaves the other unchanged, so both
     * can be true at once.
     */
    public boolean isReading() {
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    /**
     * Not a stored value: each call converts the current startTime string with
     * Utils.date2TimeStamp, so it follows the latest setStartTime. A null or unparsable start time
     * is handed straight to that helper.
     */
    public int getVideoStartTime() {
        return Utils.date2TimeStamp(getStartTime());
    }



    /**
     * Works like getVideoStartTime but for endTime; start and end are converted separately, so
     * nothing here checks that the end comes after the start.
     */
    public int getVideoEndTime() {
        return Utils.date2TimeStamp(getEndTime());
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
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

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRecycle(int isRecycle) {
        this.isRecycle = isRecycle;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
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

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getChinese() {
        return chinese;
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

    public String getEndTime() {
        return endTime;
    }

    public String getEnglish() {
        return english;
    }

    public int getId() {
        return id;
    }

    public int getIsRecycle() {
        return isRecycle;
    }

    public int getMediaId() {
        return mediaId;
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

    public String getSavePath() {
        return savePath;
    }

    public int getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getUserId() {
        return userId;
    }
}
