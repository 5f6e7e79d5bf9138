/*
 * Holds a chat member's id, side, names and image, and makes it Parcelable by hand. The public
 * constructor sets only id and memberType and leaves the name and image fields null. No setter
 * here fills them, so a member built that way keeps null names until it is rebuilt from a parcel.
 */
package com.ralvevex.app13381.model.chat.chatmember;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13381.model.chat.MemberType;

/**
 * A member of a conversation as the chat shows them: the author of a message or the other side of
 * a conversation.
 */
public class ChatMember implements Parcelable {

    private int id;
    private MemberType memberType;
    private String firstName;
    private String lastName;
    private String imageName;

    /**
     * Builds the local sender of an outgoing message, as createMessageToRetry does.
     */
    public ChatMember(int id, MemberType memberType) {
        this.id = id;
        this.memberType = memberType;
    }

    /**
     * Reads in the exact order writeToParcel writes: id, memberType, firstName, lastName,
     * imageName.
     */
    protected ChatMember(Parcel in) {
        id = in.readInt();
        memberType = (MemberType) in.readSerializable();
        firstName = in.readString();
        lastName = in.readString();
        imageName = in.readString();
    }

    public int getId() {
        return id;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageName() {
        return imageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // The enum travels as a Serializable, which the Parcel constructor casts back to
        // MemberType.
        dest.writeSerializable(memberType);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(imageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild members from a parcel.
     */
    public static final Creator<ChatMember> CREATOR = new Creator<ChatMember>() {
        @Override
        public ChatMember createFromParcel(Parcel in) {
            return new ChatMember(in);
        }

        @Override
        public ChatMember[] newArray(int size) {
            return new ChatMember[size];
        }
    };
}
