package com.ralvevex.app13381.model.comment.newcomment

/**
 * Body of POST AlbumFileComment.
 */
data class GalleryNewCommentModel(val albumFileId: Int, val text: String)
