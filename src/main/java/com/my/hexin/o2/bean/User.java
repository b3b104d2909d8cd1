/*
 * Parcelable user record, so it can be passed between Android components. The Parcel constructor
 * reads the values in exactly the order writeToParcel writes them: status int, then id, phone and
 * name strings, then shop id and mall id ints, then token and portrait strings. Changing the order
 * or types in one method without the other shifts every later value.
 */
package com.my.hexin.o2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    /**
     * Each read must match the write at the same position in writeToParcel. Reading an int where a
     * string was written corrupts everything after it.
     */
    protected User(Parcel in) {
        userStatus = in.readInt();
        user_id = in.readString();
        user_phone = in.readString();
        user_name = in.readString();
        user_shop_id = in.readInt();
        user_mall_id = in.readInt();
        user_token = in.readString();
        user_portrait = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a User from a parcel. newArray returns an array whose slots
     * are all null.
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

    public int getUserStatus() {
        return userStatus;
    }

    public String getUser_portrait() {
        return user_portrait;
    }

    public String getUser_token() {
        return user_token;
    }

    public int getUser_mall_id() {
        return user_mall_id;
    }

    public int getUser_shop_id() {
        return user_shop_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * The fields are package-private and have no setters. In this class they are assigned only by
     * the Parcel constructor.
     */
    int userStatus;
    String user_id;
    String user_phone;
    String user_name;
    int user_shop_id;
    int user_mall_id;
    String user_token;
    String user_portrait;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(userStatus);
        parcel.writeString(user_id);
        parcel.writeString(user_phone);
        parcel.writeString(user_name);
        parcel.writeInt(user_shop_id);
        parcel.writeInt(user_mall_id);
        parcel.writeString(user_token);
        parcel.writeString(user_portrait);
    }
}
