/*
 * Defines the contract between the album list screen and its presenter. The view receives a page
 * of albums or an error, and it also takes bottom-scroll, pull-to-refresh and drawer callbacks.
 * The presenter loads pages and supplies the screen title.
 */
package com.ralvevex.app13381.fragment.gallery.albums

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    /**
     * A view must also handle bottom-scroll and refresh events, since its fragment registers
     * itself for both.
     */
    interface View : OnDrawerOptionEnabled, RecyclerBottomScrolledListener.BottomScrolledListener,
            SwipeRefreshLayout.OnRefreshListener {
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)
        fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The isPagination flag is passed back unchanged in the success callback, so the view
         * knows whether to append or replace.
         */
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String
    }
}
