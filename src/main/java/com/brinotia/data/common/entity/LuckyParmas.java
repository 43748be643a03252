/*
 * Plain holder of content, sound_content, a lucky_bag_id and an int time, with snake_case field
 * names and accessor names that match them.
 */
package com.brinotia.data.common.entity;

public class LuckyParmas {
    private String content;
    private String sound_content;
    private int lucky_bag_id;
    /**
     * No unit is stated for time; it is kept exactly as set.
     */
    private int time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSound_content() {
        return sound_content;
    }

    public void setSound_content(String sound_content) {
        this.sound_content = sound_content;
    }

    public int getLucky_bag_id() {
        return lucky_bag_id;
    }

    public void setLucky_bag_id(int lucky_bag_id) {
        this.lucky_bag_id = lucky_bag_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
