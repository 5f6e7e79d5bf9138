/*
 * Serves the gallery pager view by passing like, share and page-position requests to the gallery
 * repository taken from the menu controller. Network calls run on the presenter's
 * coroutineContext. Like results are forwarded to the view. The local like state is changed
 * separately in updateLikesInModel.
 */
package com.ralvevex.app13381.fragment.gallery.pager

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.GalleryRepository
import com.ralvevex.app13381.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View,
                            menuController: MenuController) : GalleryPagerContract.Presenter() {

    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        // Only success or failure is passed to the view. The item's local like count is not
        // touched here.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
                { view.onToggleLikeSuccess() },
                { errorId, errorMsg -> view.onToggleLikeError(errorId, errorMsg) })
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        // Both callbacks are empty, so the view never hears about the share result or its errors.
        galleryRepository.incrementAmountOfShares(albumItemId = itemId, coroutineContext = coroutineContext,
                onSuccess = { }, onFailed = { errorId, errorMsg -> })
    }

    override fun updateLikesInModel(item: AlbumFile) {
        // Flips the like and moves the count by one. For example, unliked with 5 likes becomes
        // liked with 6, and liked with 6 becomes unliked with 5.
        val isNowLiked = !item.isLiked
        item.isLiked = isNowLiked
        item.amountOfLikes = if (isNowLiked) item.amountOfLikes.inc() else item.amountOfLikes.dec()
        item.amountOfLikes = item.amountOfLikes
        // The animation plays only when an item becomes liked, not when it is unliked.
        if (isNowLiked) {
            view.startLikeAnimation()
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    override fun getCurrentPage(key: String): Int? {
        return galleryRepository.getCurrentPage(key)
    }

    override fun clearCurrentPage(key: String) {
        galleryRepository.clearCurrentPage(key)
    }
}
