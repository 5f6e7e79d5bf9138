/*
 * Carries a chat conversation's title, optional id, optional initial message and pending user id
 * between Android components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order that writeToParcel writes them: title, id, a presence flag, the nested
 * message, then the user id.
 */
package com.ralvevex.app13381.model.chat.chatconversationdata

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13381.model.chat.ChatInitialMessage

data class ChatConversationData(var title: String,
                                var conversationId: String? = null,
                                var initialMessage: ChatInitialMessage? = null,
                                var pendingUserId: Int = NO_USER) : Parcelable {
    /**
     * A nonzero flag means a ChatInitialMessage was written next, so it is rebuilt through its own
     * CREATOR; zero leaves it null.
     */
    protected constructor(`in`: Parcel) : this(`in`.readString(),
        `in`.readString(),
        if (`in`.readInt() != 0) ChatInitialMessage.CREATOR.createFromParcel(`in`) else null,
        `in`.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(conversationId)
        // Writing 1 or 0 first lets the reader know whether to consume a nested message before it
        // reads pendingUserId.
        if (initialMessage != null) {
            dest.writeInt(1)
            initialMessage!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(pendingUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatConversationData?> = object : Parcelable.Creator<ChatConversationData?> {
            override fun createFromParcel(source: Parcel): ChatConversationData {
                return ChatConversationData(source)
            }

            override fun newArray(size: Int): Array<ChatConversationData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
