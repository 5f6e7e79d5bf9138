/*
 * Immutable payload wrapping one CommentModel; instances are equal when their comments are equal.
 */
package com.ralvevex.app13381.model.eventbus.feed

import com.ralvevex.app13381.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)
