/*
 * Carries an owner's id, user name and image name through a Parcel. The constructor reads the
 * fields back in the same order that writeToParcel writes them.
 */
package com.ralvevex.app13381.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of a post, comment or like.
 */
public class Owner implements Parcelable {

    private int id;
    private String userName;
    private String imageName;

    /**
     * The read order (int, then two strings) must match writeToParcel, or values shift into the
     * wrong fields.
     */
    protected Owner(Parcel in) {
        id = in.readInt();
        userName = in.readString();
        imageName = in.readString();
    }

    /**
     * id has no setter, so only the name and image can change after unparcelling.
     */
    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userName);
        dest.writeString(imageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an Owner from a Parcel through the protected constructor.
     */
    public static final Creator<Owner> CREATOR = new Creator<Owner>() {
        @Override
        public Owner createFromParcel(Parcel in) {
            return new Owner(in);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };
}
