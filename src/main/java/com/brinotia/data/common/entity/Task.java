/*
 * Gson-mapped description of one task: a key and title, the amount needed to finish, the gold
 * reward, a unit code, a task type and a nested TaskDetail with progress. The JSON key type fills
 * unit and detail fills taskDetail, so these Java names differ from their keys. When the detail
 * object is absent, getTaskDetail returns null, so callers should check it before reading
 * progress.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 任务实体类
 *
 */
public class Task {

    /**
     * key and title have no annotation and are read from JSON keys with the same names. nums and
     * gold are read the same way.
     */
    private String key;
    private String title;

    /** 完成需要的数量 */
    private int nums;
    /** 赠送的金币数量 */
    private int gold;

    /** 1:次数 2:分钟 */
    @SerializedName("type")
    private int unit;

    /**
     * 2：周任务
     * 3：月任务
     */
    @SerializedName("task_type")
    private String taskType;

    /**
     * The nested JSON object is deserialized into the static inner class. Because TaskDetail is
     * static, Gson can create it without an enclosing Task instance.
     */
    @SerializedName("detail")
    private TaskDetail taskDetail;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    /**
     * completeNums and receiveNums arrive as strings while total is an int, so comparing progress
     * with total means parsing the strings first.
     */
    public static class TaskDetail {

        /**
         * 完成任务数量
         */
        @SerializedName("complete_nums")
        private String completeNums;

        /**
         * 领取金币数量
         */
        @SerializedName("receive_nums")
        private String receiveNums;

        /**
         * 是否已领取
         * 0：已领取
         * 1：未领取
         */
        @SerializedName("is_receive")
        private int isReceive;

        /**
         * 任务总数量
         */
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getReceiveNums() {
            return receiveNums;
        }

        public void setReceiveNums(String receiveNums) {
            this.receiveNums = receiveNums;
        }

        public String getCompleteNums() {
            return completeNums;
        }

        public void setCompleteNums(String completeNums) {
            this.completeNums = completeNums;
        }

        public int getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(int isReceive) {
            this.isReceive = isReceive;
        }
    }
}
