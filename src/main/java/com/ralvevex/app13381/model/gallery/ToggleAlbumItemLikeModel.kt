/*
 * Holds only the album file id, for toggling that item's like.
 */
package com.ralvevex.app13381.model.gallery

data class ToggleAlbumItemLikeModel(val albumFileId: Int)
