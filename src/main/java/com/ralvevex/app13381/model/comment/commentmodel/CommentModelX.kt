/*
 * Tells whether a comment was written by a client owner type.
 */
package com.ralvevex.app13381.model.comment.commentmodel

import com.ralvevex.app13381.model.account.OwnerType

fun CommentModel.isClient() = ownerType == OwnerType.CLIENT
