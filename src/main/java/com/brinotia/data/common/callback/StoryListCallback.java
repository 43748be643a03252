package com.brinotia.data.common.callback;

/**
 * Receiver of StoryList.getStoryList; it declares no members.
 */
public interface StoryListCallback {
}
