/*
 * Contract for saving, reading and clearing one remembered gallery page number.
 */
package com.ralvevex.app13381.component

interface GalleryLastPageStorage {
    fun savePage(page: Int)
    val page: Int
    fun clearPage()
}
