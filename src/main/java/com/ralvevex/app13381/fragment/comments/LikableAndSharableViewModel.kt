/*
 * Gives the comments screen one like/share surface over either a feed item or an album file. Reads
 * check the feed model first. Writing liked updates whichever models are set, asks the presenter
 * to toggle the like on the server, and adjusts the local count.
 */
package com.ralvevex.app13381.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {

    /**
     * If both models are null, the !! throws as soon as the object is constructed.
     */
    val id = feedModel?.id ?: albumFile?.id!!

    private var likesOffset = 0

    var liked: Boolean
        get() = feedModel?.isLiked ?: albumFile?.isLiked!!
        set(v) {
            feedModel?.isLiked = v
            albumFile?.isLiked = v

            presenter.requestToggleLike(id)

            // For example, setting true on a count of 10 makes the offset 1 and the count 11. The
            // offset is then reset to 0, so each assignment changes the count by exactly one.
            if (v) likesOffset++ else likesOffset--
            feedModel?.also { it.likesCount = it.likesCount + likesOffset }
            albumFile?.also { it.amountOfLikes = it.amountOfLikes + likesOffset }

            likesOffset = 0
        }

    val likesCount: Int
        get() = feedModel?.likesCount ?: albumFile?.amountOfLikes!!

    fun share() {
        // Because also returns the non-null feed model, the elvis branch runs only when feedModel
        // is null. If both models are null, it throws.
        feedModel?.also { presenter.shareFeedItem(fragment, it) }
                ?: presenter.shareGalleryItem(fragment, albumFile ?: throw IllegalStateException("One of those options should be non null"))
    }
}
