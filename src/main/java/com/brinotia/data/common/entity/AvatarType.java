/*
 * Gson fills the page title and its avatars from type_name and avatar_list; the whole group,
 * Avatar items included, is Serializable for passing between screens.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of stock role avatars, shown as one page titled type_name. Passed as
 * "INTENT_AVATAR_LIST".
 */
public class AvatarType implements Serializable {

    private static final long serialVersionUID = -5160383720906462713L;

    private String type_name;

    private List<Avatar> avatar_list;

    public List<Avatar> getAvatarList() {
        return avatar_list;
    }

    public String getTypeName() {
        return type_name;
    }
}
