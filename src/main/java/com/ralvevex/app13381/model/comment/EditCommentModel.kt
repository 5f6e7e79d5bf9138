package com.ralvevex.app13381.model.comment

/**
 * Body of PUT Comment / PUT AlbumFileComment: the new text of the comment with this id.
 */
data class EditCommentModel(val id: Int, val text: String)
