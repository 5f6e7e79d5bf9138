/*
 * Delegates album page loads to the gallery repository, runs them in the presenter's coroutine
 * context, and relays the results to the view. Non-null pages go to the success callback with the
 * caller's pagination flag, and errors go to onRequestError. It also looks up the gallery title
 * from menu config and builds fixed-width layout params whose heights come from randomPxSize.
 */
package com.ralvevex.app13381.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.network.repository.GalleryRepository
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.util.randomPxSize

class GalleryFilesPresenter(
        private val view: GalleryFilesContract.View,
        menuController: MenuController
) : GalleryFilesContract.Presenter() {

    /**
     * Both dependencies are read from the menu controller once, at construction.
     */
    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        // A null page from the repository is ignored, so no success callback is made for it.
        galleryRepository.getGalleryAlbumItems(
                albumId,
                id,
                count,
                coroutineContext,
                { it?.let { page -> view.onAlbumFilesPaginationInfoRequestSuccess(page, isPagination) } },
                view::onRequestError)
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(
                id,
                count,
                coroutineContext,
                { it?.let { page -> view.onAlbumFilesPaginationInfoRequestSuccess(page, isPagination) } },
                view::onRequestError)
    }

    override fun serverTitle(): String {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }
    
    override fun generateStaggeredItemSizes(
            resources: Resources, 
            count: Int, 
            itemWidth: Int
    ): List<ViewGroup.LayoutParams> {
        val itemSizes = arrayListOf<ViewGroup.LayoutParams>()
        
        // Starts at -1 so the pre-increment yields indices 0 to count-1. For example, count 3
        // gives three params, while count 0 or a negative count returns an empty list.
        var index = -1
        while (++index < count) {
            // Each item gets its own call, bounded by MIN_DP_ITEM_HEIGHT and MAX_DP_ITEM_HEIGHT
            // (85 and 180).
            val randomPxHeight = resources.randomPxSize(MIN_DP_ITEM_HEIGHT, MAX_DP_ITEM_HEIGHT)
            itemSizes.add(ViewGroup.LayoutParams(itemWidth, randomPxHeight))
        }

        return itemSizes
    }
    
    companion object {
        private const val MIN_DP_ITEM_HEIGHT = 85
        private const val MAX_DP_ITEM_HEIGHT = 180
    }
}
