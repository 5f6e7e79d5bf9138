/*
 * Defines how the gallery files screen and its presenter talk to each other. The presenter loads
 * paged album files and reports back through the view's success or error callback. It also
 * supplies the gallery title and staggered item sizes.
 */
package com.ralvevex.app13381.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        /**
         * isPagination echoes the flag given to the matching request call.
         */
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean)
        
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }
    
    abstract class Presenter : BasePresenter() {
        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)

        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun serverTitle(): String
    
        /**
         * Returns count layout params, all with width itemWidth.
         */
        abstract fun generateStaggeredItemSizes(
                resources: Resources,
                count: Int,
                itemWidth: Int
        ): List<ViewGroup.LayoutParams> 
    }
}
