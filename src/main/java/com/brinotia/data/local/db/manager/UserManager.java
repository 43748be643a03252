/*
 * Keeps the current user as a single database row and hands back the first stored user.
 */
package com.brinotia.data.local.db.manager;

import android.content.Context;

import com.brinotia.data.common.entity.User;

import java.util.List;

/**
 * 说明：用户
 */
public class UserManager extends BaseManager<User> {

    public UserManager(Context context) {
        super(context);
    }

    @Override
    public boolean insertObj(User obj) {
        // Every user is inserted with id 0, whatever id it arrived with.
        obj.setId(0L);
        return super.insertObj(obj);
    }

    public boolean deleteAllUser() {
        return super.deleteAll(User.class);
    }

    /**
     * 获取用户
     *
     * @return
     */
    public User getUser() {
        User user = null;
        List<User> data = queryAll(User.class);
        if (data != null && !data.isEmpty()) {
            // Takes the first row. An empty table or a null result gives null.
            user = data.get(0);

        }
        return user;
    }
}
