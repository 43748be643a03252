/*
 * Role is a serializable data holder for a role in a book. Gson fills the fields from JSON through
 * the snake_case keys in the @SerializedName annotations. The isSelect and roleStatus fields carry
 * no key annotation and are set only through their setters. Every accessor reads or writes one
 * field directly, with no checks.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Role implements Serializable {

    /**
     * Selection flag; its getter is isSelect() and its setter is setSelect(), not setIsSelect().
     */
    private boolean isSelect;

    /**
     * Status value with no JSON key annotation. Callers set it through setRoleStatus.
     */
    private int roleStatus;

    /**
     * Annotated fields keep snake_case names that match their JSON keys, so the getters and
     * setters carry the underscores too.
     */
    @SerializedName("role_id")
    private int role_id;

    @SerializedName("book_id")
    private int book_id;
    @SerializedName("uid")
    private int uid;
    @SerializedName("protagonist_type")
    private int protagonist_type;
    @SerializedName("role_name")
    private String role_name;
    @SerializedName("role_gender")
    private int role_gender;
    @SerializedName("role_avatar_img")
    private String role_avatar_img;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getRoleStatus() {
        return roleStatus;
    }

    public void setRoleStatus(int roleStatus) {
        this.roleStatus = roleStatus;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getProtagonist_type() {
        return protagonist_type;
    }

    public void setProtagonist_type(int protagonist_type) {
        this.protagonist_type = protagonist_type;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_gender() {
        return role_gender;
    }

    public void setRole_gender(int role_gender) {
        this.role_gender = role_gender;
    }

    public String getRole_avatar_img() {
        return role_avatar_img;
    }

    public void setRole_avatar_img(String role_avatar_img) {
        this.role_avatar_img = role_avatar_img;
    }
}
