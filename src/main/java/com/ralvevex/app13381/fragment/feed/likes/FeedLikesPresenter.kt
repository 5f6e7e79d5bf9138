/*
 * Forwards a likes request to the feed repository taken from the menu controller. It passes the
 * presenter's coroutine context and the view's two callbacks, so the repository's result goes
 * straight back to the screen.
 */
package com.ralvevex.app13381.fragment.feed.likes

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.FeedRepository

import timber.log.Timber

internal class FeedLikesPresenter(private val view: FeedLikesContract.View,
                                  menuController: MenuController) : FeedLikesContract.Presenter() {

    private val requestManager: FeedRepository = menuController.feedRepository

    companion object {
        private val TAG: String = FeedLikesPresenter::class.java.simpleName
    }

    override fun requestLikesList(feedId: Int) {
        Timber.tag(TAG).v("requestLikesList $feedId")
        // No result is stored here. The callbacks are method references on the view, so the
        // repository calls the fragment directly.
        requestManager.getFeedLikes(feedId, coroutineContext, view::onLikesListRequestSuccess, view::onLikesListRequestError)
    }
}
