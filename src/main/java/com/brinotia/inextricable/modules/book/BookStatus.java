package com.brinotia.inextricable.modules.book;

/**
 * 作品与章节状态
 */
public class BookStatus {
    /*
     * 作品状态
     * */
    public enum BOOK {
        //未发布
        UNPUBLISHED,
        //连载
        SERIAL,
        //完结
        END
    }

    /*
    *章节发布状态
    * */
    public enum CHAPTER {
        /*已上线*/
        ONLINE,
        /*审核中*/
        REVIEW,
        /*草稿*/
        DRAFT,
        /*被强制下线*/
        FORCED_OFFLINE
    }
}
