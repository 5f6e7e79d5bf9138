package com.ralvevex.app13381.model.comment.newcomment

/**
 * Body of POST Feed/App/AddComment.
 */
data class FeedNewCommentModel(val feedId: Int, val text: String)
