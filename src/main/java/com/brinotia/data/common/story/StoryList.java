package com.brinotia.data.common.story;

import com.brinotia.data.common.callback.StoryListCallback;

public class StoryList implements IStoryList {

    /**
     * volatile makes a fully built instance visible to other threads once the double-checked lock
     * below publishes it.
     */
    private volatile static StoryList INSTANCE;

    private StoryList() {

    }

    /**
     * The unlocked first check skips synchronization after creation. The second check inside the
     * lock stops two threads from both creating an instance.
     */
    public static StoryList getInstance() {
        if (INSTANCE == null) {
            synchronized (StoryList.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StoryList();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void getStoryList(StoryListCallback storyListCallback) {


    }
}
