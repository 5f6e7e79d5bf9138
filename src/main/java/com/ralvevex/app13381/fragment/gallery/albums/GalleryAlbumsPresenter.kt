/*
 * Loads gallery albums page by page through the repository taken from the menu controller and
 * hands each result to the view, keeping the last album id as the cursor for the next page.
 */
package com.ralvevex.app13381.fragment.gallery.albums

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.network.repository.GalleryRepository
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.settings.NavigationItem

import timber.log.Timber

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View, menuController: MenuController) : GalleryAlbumsContract.Presenter() {

    private val menuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository = menuController.galleryRepository
    /**
     * This is the paging cursor. It stays null until a non-empty page arrives, and nothing here
     * resets it.
     */
    private var lastId: Int? = null

    override fun serverTitle(): String {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        galleryRepository.getGalleryAlbums(
                if (isPagination) lastId else null,
                count,
                coroutineContext,
                { it?.let { response: PaginationResponse<Album> ->
                    val albums = response.data
                    // An empty or null page leaves lastId unchanged, so the next paginated call
                    // repeats the same cursor.
                    if (!albums.isNullOrEmpty()) {
                        lastId = albums.last().id
                    }
                    view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
                } },
                view::onAlbumsPaginationInfoRequestError
        )
    }
}
