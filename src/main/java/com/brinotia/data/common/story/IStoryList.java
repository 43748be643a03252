/*
 * Contract for fetching a story list, with the result delivered through a StoryListCallback.
 */
package com.brinotia.data.common.story;

import com.brinotia.data.common.callback.StoryListCallback;

public interface IStoryList {

    void getStoryList(StoryListCallback storyListCallback);
}
