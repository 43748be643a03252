/*
 * Gson-mapped record for one sound item. The @SerializedName annotations bind snake_case JSON keys
 * to camelCase fields, while duration, other, cTime and uTime have none, so Gson reads those under
 * their exact field names. Gson fills fields directly, so getter and setter names such as getCTime
 * play no part in the mapping. Absent keys leave ints at 0 and strings null.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * sound_id	int	声音ID
 * old_url	string	输入文本原始地址“”
 * mp3_url	string	mp3地址
 * sound_extra	string	额外信息
 * sound_text	string	文本内容
 * sound_fraction	string	结果分数
 * other	string	文本分析结果
 * sound_type	int	声音类型，1是合成，2是评测，3是课内课外
 * cTime	string	创建日期
 * uTime	string	修改日期
 * delete_flag	int	1正常0删除
 *
 */
public class Sound {
    
    /** 语音id */
    @SerializedName("sound_id")
    private int soundId;
    /** 输入文本原始地址 */
    @SerializedName("old_url")
    private String oldUrl;
    /** mp3地址 */
    @SerializedName("mp3_url")
    private String mp3Url;
    /** 额外信息 */
    @SerializedName("sound_extra")
    private String soundExtra;
    /** 文本内容 */
    @SerializedName("sound_text")
    private String soundText;
    /** 结果分数 */
    @SerializedName("sound_fraction")
    private String soundFraction;
    /** 文件时长 */
    private int duration;
    
    /**
     * With no annotation, this field is filled only from a JSON key spelled exactly other.
     */
    private String other;
    /** 语音文件类型 1是合成，2是评测，3是课内课外 */
    @SerializedName("sound_type")
    private int soundType;
    /**
     * Case matters here: Gson looks for the keys cTime and uTime as written, so renaming these
     * fields changes which keys are read.
     */
    private String cTime;
    private String uTime;
    /**
     * The annotation pins the JSON key, so the Java field can be renamed without changing which
     * key is read.
     */
    @SerializedName("delete_flag")
    private int deleteFlag;

    /**
     * The setter is one way to fill duration. The other is a JSON key named exactly duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public int getSoundId() {
        return soundId;
    }
    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }
    public String getOldUrl() {
        return oldUrl;
    }
    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }
    public String getMp3Url() {
        return mp3Url;
    }
    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }
    public String getSoundExtra() {
        return soundExtra;
    }
    public void setSoundExtra(String soundExtra) {
        this.soundExtra = soundExtra;
    }
    public String getSoundText() {
        return soundText;
    }
    public void setSoundText(String soundText) {
        this.soundText = soundText;
    }
    /**
     * Returns the score as the raw string, so callers that need a number must parse it and handle
     * null.
     */
    public String getSoundFraction() {
        return soundFraction;
    }
    public void setSoundFraction(String soundFraction) {
        this.soundFraction = soundFraction;
    }
    public String getOther() {
        return other;
    }
    public void setOther(String other) {
        this.other = other;
    }
    public int getSoundType() {
        return soundType;
    }
    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }
    public String getCTime() {
        return cTime;
    }
    public void setCTime(String cTime) {
        this.cTime = cTime;
    }
    public String getUTime() {
        return uTime;
    }
    public void setUTime(String uTime) {
        this.uTime = uTime;
    }
    public int getDeleteFlag() {
        return deleteFlag;
    }
    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

}
