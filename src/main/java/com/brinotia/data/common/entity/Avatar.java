/*
 * Holds one picture URL, filled by Gson from the avatar_img_url key; it has no setter.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;

/**
 * One stock avatar picture.
 */
public class Avatar implements Serializable {

    private static final long serialVersionUID = 1489546137069580432L;

    private String avatar_img_url;

    public String getAvatarImgUrl() {
        return avatar_img_url;
    }
}
