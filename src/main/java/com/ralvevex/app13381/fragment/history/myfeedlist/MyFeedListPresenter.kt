/*
 * Presenter for the list of the user's own feed posts. It loads pages from the account repository
 * and keeps the id of the last loaded post as a paging cursor. It sends like toggles and deletes
 * to the feed repository, and it builds share text for a share helper. Each repository call runs
 * on the presenter's coroutineContext, and the results and errors go back to the view through
 * callbacks. The most recent share helper is kept so that onPause can cancel its work.
 */
package com.ralvevex.app13381.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.FeedRepository
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.settings.AppSettings
import com.ralvevex.app13381.model.settings.appbrand.AppBrand
import com.ralvevex.app13381.util.ShareHelper
import com.ralvevex.app13381.util.extension.model.feed.descriptionByType
import com.ralvevex.app13381.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class MyFeedListPresenter(
    private val view: MyFeedListContract.View,
    private val menuController: MenuController
) : MyFeedListContract.Presenter() {
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val feedRepository: FeedRepository = menuController.feedRepository
    /**
     * Null until the first share; each call to shareFeed replaces it, so only the latest share can
     * be cancelled.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Paging cursor: the id of the last post on the most recent non-empty page, or null to request
     * the first page.
     */
    private var lastId: Int? = null
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings

    override fun onPause() {
        Timber.d("onPause")
        // If no share was started, the safe call makes this do nothing.
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter)
            { code, message -> view.showErrorMessage(code, message) }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        shareHelper = ShareHelper(fragment, getSharedText(feed), feed.getFirstAttachment(),
            menuController.fileRepository, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) },
            view::showErrorMessage)
    }

    private fun getSharedText(model: FeedModel): String {
        val description = model.descriptionByType()
        // The description and the share link are joined by a newline.
        return description + "\n" + ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A fresh (non-pagination) request resets the cursor so the list starts again from the
        // top, while pagination reuses the stored id.
        lastId = if (isPagination) lastId else null
        myAccountRepository.getMyFeedPaginationInfo(lastId, null, coroutineContext,
            { response ->
                val feedList = response.data
                // An empty or null page leaves the cursor unchanged. For example, if the last post
                // loaded had id 40, the next pagination call sends 40 again.
                if (feedList != null && feedList.isNotEmpty()) {
                    lastId = feedList.last().id
                }
                view.onFeedPaginationInfoResponseSuccess(response, isPagination)
                // The loading indicator is hidden on the success path and the error path alike.
                view.hideLoading()
            },
            { code, message ->
                view.showErrorMessage(code, message)
                view.hideLoading()
            })
    }
}
