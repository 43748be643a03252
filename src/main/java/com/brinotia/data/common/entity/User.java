/*
 * Holds one user's profile as a bean that serves two mechanisms. greenDAO uses the full
 * constructor and the setters through UserDao; Android parcels use writeToParcel and the Parcel
 * constructor. The parcel code writes and reads the eleven fields in one fixed order, and CREATOR
 * is how the platform rebuilds an instance on the receiving side.
 */
package com.brinotia.data.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user (stored by UserManager with id 0) and any user the server names. Field
 * names are the JSON keys. Parcelable, passed as "INTENT_USER".
 */
public class User implements Parcelable {

    /**
     * Local key only; the server identifies a user by uid.
     */
    private Long id;
    private int uid;
    private String nick_name;
    private String avatar_img;
    private String tel;
    private String signature;
    /**
     * 1 = male, anything else female.
     */
    private int gender;
    /**
     * Unix time in seconds.
     */
    private long birthday;
    /**
     * 1 = VIP member.
     */
    private int vip;
    /**
     * End of the VIP membership, unix time in seconds.
     */
    private long expire;
    private String cTime;

    /**
     * Arguments follow the column order of UserDao.Properties; UserDao.readEntity calls this with
     * values taken from the cursor.
     */
    public User(Long id, int uid, String nick_name, String avatar_img, String tel, String signature,
                int gender, long birthday, int vip, long expire, String cTime) {
        this.id = id;
        this.uid = uid;
        this.nick_name = nick_name;
        this.avatar_img = avatar_img;
        this.tel = tel;
        this.signature = signature;
        this.gender = gender;
        this.birthday = birthday;
        this.vip = vip;
        this.expire = expire;
        this.cTime = cTime;
    }

    /**
     * Leaves id null, strings null and numbers zero until setters fill them.
     */
    public User() {
    }

    protected User(Parcel in) {
        // A marker byte comes before the id because a Parcel has no null long: 0 means null with
        // no long following, 1 means a long follows. Example: the stored user's id 0 is written as
        // 1 then 0L and reads back as 0, not null.
        id = in.readByte() == 0 ? null : in.readLong();
        // Reads must follow writeToParcel's order exactly; reordering either side shifts every
        // later field into the wrong slot.
        uid = in.readInt();
        nick_name = in.readString();
        avatar_img = in.readString();
        tel = in.readString();
        signature = in.readString();
        gender = in.readInt();
        birthday = in.readLong();
        vip = in.readInt();
        expire = in.readLong();
        cTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(uid);
        dest.writeString(nick_name);
        dest.writeString(avatar_img);
        dest.writeString(tel);
        dest.writeString(signature);
        dest.writeInt(gender);
        dest.writeLong(birthday);
        dest.writeInt(vip);
        dest.writeLong(expire);
        dest.writeString(cTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The platform looks up a static field with this name to rebuild users, and arrays of users,
     * from a parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * Camel-case twin of getNick_name that returns the same field; getAvatarImg mirrors
     * getAvatar_img the same way.
     */
    public String getNickName() {
        return nick_name;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getAvatarImg() {
        return avatar_img;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getCTime() {
        return cTime;
    }

    public void setCTime(String cTime) {
        this.cTime = cTime;
    }
}
