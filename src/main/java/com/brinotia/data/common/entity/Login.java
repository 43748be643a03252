/*
 * Two read-only fields filled from the login answer; neither has a setter.
 */
package com.brinotia.data.common.entity;

/**
 * Answer of a login: the user and the token that later requests carry.
 */
public class Login {

    private User user;

    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
