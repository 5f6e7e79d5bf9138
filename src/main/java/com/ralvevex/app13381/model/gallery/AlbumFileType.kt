package com.ralvevex.app13381.model.gallery

/**
 * URL is a hosted (YouTube) video.
 */
enum class AlbumFileType {
    IMAGE, VIDEO, URL
}
