/*
 * Carries the first message of a chat room, its text and an optional attachment, and makes it
 * Parcelable by hand.
 */
package com.ralvevex.app13381.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13381.model.serverattachment.ServerAttachment

/**
 * The first message sent when a chat room opens, e.g. a product's name, price and picture.
 */
data class ChatInitialMessage(val body: String, var attachment: ServerAttachment? = null) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: body first, then attachment.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!,
            parcel.readParcelable(ServerAttachment::class.java.classLoader))

    /**
     * Any change to this order must be mirrored in the private constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(body)
        dest.writeParcelable(attachment, flags)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where Android's Parcelable lookup finds it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatInitialMessage> {
            override fun createFromParcel(source: Parcel) = ChatInitialMessage(source)

            override fun newArray(size: Int) = arrayOfNulls<ChatInitialMessage>(size)
        }
    }
}
