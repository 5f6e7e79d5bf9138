package com.ralvevex.app13381.model.comment.commentmodel;

import com.ralvevex.app13381.model.Owner;
import com.ralvevex.app13381.model.account.OwnerType;

/**
 * A comment on a post or a gallery item; createdOn is in epoch millis. The text changes in place
 * when the comment is edited.
 */
public class CommentModel {

    private int id;
    private long createdOn;
    private String text;
    private OwnerType ownerType;
    private Owner commentOwner;

    public int getId() {
        return id;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public Owner getCommentOwner() {
        return commentOwner;
    }
}
