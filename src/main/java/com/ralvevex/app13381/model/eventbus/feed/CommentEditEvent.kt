/*
 * Immutable payload wrapping one CommentModel, with value equality from the data class.
 */
package com.ralvevex.app13381.model.eventbus.feed

import com.ralvevex.app13381.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)
