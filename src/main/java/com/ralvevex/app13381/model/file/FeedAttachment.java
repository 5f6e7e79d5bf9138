/*
 * Wraps one attachment of a post being written, either a device file or a server file, and makes
 * it Parcelable by hand. Each factory sets one side and leaves the other null, so whichever getter
 * returns non-null tells which kind the attachment is.
 */
package com.ralvevex.app13381.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel;
import com.ralvevex.app13381.model.serverattachment.ServerAttachment;

/**
 * An attachment of a post being written: either a local file or one already on the server.
 */
public class FeedAttachment implements Parcelable {
    private final AttachmentModel localAttachment;
    private final ServerAttachment serverAttachment;

    /**
     * Private, so instances come only from the two factories and from CREATOR.
     */
    private FeedAttachment(AttachmentModel localAttachment, ServerAttachment serverAttachment) {
        this.localAttachment = localAttachment;
        this.serverAttachment = serverAttachment;
    }

    public static FeedAttachment newLocalAttachmentInstance(AttachmentModel attachment) {
        return new FeedAttachment(attachment, null);
    }

    public static FeedAttachment newServerAttachmentInstance(ServerAttachment attachment) {
        return new FeedAttachment(null, attachment);
    }

    public AttachmentModel getLocalAttachment() { return localAttachment; }

    public ServerAttachment getServerAttachment() { return serverAttachment; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null side is written too, which keeps both slots in place for createFromParcel.
        dest.writeParcelable(localAttachment, flags);
        dest.writeParcelable(serverAttachment, flags);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<FeedAttachment> CREATOR = new Creator<FeedAttachment>() {
        @Override
        public FeedAttachment createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first read fills localAttachment and
            // the second fills serverAttachment, matching the write order.
            ClassLoader loader = FeedAttachment.class.getClassLoader();
            return new FeedAttachment(in.readParcelable(loader), in.readParcelable(loader));
        }

        @Override
        public FeedAttachment[] newArray(int size) { return new FeedAttachment[size]; }
    };
}
