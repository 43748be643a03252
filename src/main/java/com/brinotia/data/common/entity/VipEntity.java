/*
 * VIP status holder that Gson fills from is_vip and expire, and that can also travel through
 * Android Parcels. writeToParcel writes isVip and then expire, and the Parcel constructor reads
 * them back in that same order. Changing the order on only one side would misread the data.
 */
package com.brinotia.data.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Vip实体
 */
public class VipEntity implements Parcelable{

    /**
     * CREATOR is the static field Android looks up to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<VipEntity> CREATOR = new Creator<VipEntity>() {
        @Override
        public VipEntity createFromParcel(Parcel in) {
            return new VipEntity(in);
        }

        @Override
        public VipEntity[] newArray(int size) {
            return new VipEntity[size];
        }
    };
    @SerializedName("is_vip")
    public int isVip;//是否是会员 0表示不是会员 1表示是会员

    /**
     * 过期时间
     */
    public long expire;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isVip);
        dest.writeLong(this.expire);
    }



    public VipEntity() {
    }

    protected VipEntity(Parcel in) {
        this.isVip = in.readInt();
        this.expire = in.readLong();
    }


}
