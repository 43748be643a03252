/*
 * Groups a chapter list with comment and praise counts. With no @SerializedName, Gson must find
 * keys named exactly comment_nums, praise_nums and chapters, and any missing key leaves 0 or null.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;
import java.util.List;

public class ChapterInfo implements Serializable {

    private int comment_nums;

    private int praise_nums;

    private List<Chapter> chapters;


    public int getComment_nums() {
        return comment_nums;
    }

    public void setComment_nums(int comment_nums) {
        this.comment_nums = comment_nums;
    }

    public int getPraise_nums() {
        return praise_nums;
    }

    public void setPraise_nums(int praise_nums) {
        this.praise_nums = praise_nums;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
