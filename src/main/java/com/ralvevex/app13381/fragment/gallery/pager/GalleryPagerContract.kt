/*
 * Defines how the gallery pager screen and its presenter talk to each other. The presenter handles
 * like toggles, share counts and saved page positions, and reports like results and animations
 * back to the view.
 */
package com.ralvevex.app13381.fragment.gallery.pager

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View : OnDrawerOptionEnabled {

        fun onToggleLikeSuccess()

        fun onToggleLikeError(errorId: Int?, errorMsg: String?)

        fun startLikeAnimation()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)

        abstract fun requestIncrementAmountOfShares(itemId: Int)

        abstract fun updateLikesInModel(newIsLiked: AlbumFile)

        /**
         * Page positions are stored under a string key, so different pagers can keep separate
         * positions. getCurrentPage may return null.
         */
        abstract fun saveCurrentPage(page: Int, key: String)

        abstract fun getCurrentPage(key: String): Int?

        abstract fun clearCurrentPage(key: String)
    }
}
