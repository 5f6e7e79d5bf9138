/*
 * Runs the news feed screen's logic. Delete, like, share and pagination requests go to the feed
 * repository or to helpers, and the results come back to the view through callbacks given this
 * presenter's coroutine context. Each of the four tryGet methods creates its repository on its
 * first call and registers it with addCloseable. On each call it hands the view the first pending
 * item and then removes that item. A ShareHelper is kept from shareFeed until the permission
 * result arrives. The lastId field carries the pagination cursor from one page request to the
 * next.
 */
package com.ralvevex.app13381.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13381.db.repository.feed.EditFeedRepository
import com.ralvevex.app13381.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13381.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.FeedModelMock
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.util.ShareHelper
import com.ralvevex.app13381.util.extension.model.feed.descriptionByType
import com.ralvevex.app13381.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class BaseNewsFeedPresenter(
    private val view: BaseNewsFeedContract.View,
    private val menuController: MenuController
) : BaseNewsFeedContract.Presenter() {

    companion object {
        private val TAG: String = BaseNewsFeedPresenter::class.java.simpleName
    }

    private val feedRepository = menuController.feedRepository
    private val appBrand = menuController.appConfigStorage.appBrand
    private val appSettings = menuController.appConfigStorage.appSettings
    private val serverScreenTitle = menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
    /**
     * Fetched from menuController only on first use, by getStoredFeedModel or clearLikeStorage.
     */
    private val likesStorage by lazy { menuController.likeStorage }

    /**
     * Id of the last item of the most recent non-empty page, used as the cursor for the next page.
     * It is set to null when a first page is requested.
     */
    private var lastId: Int? = null

    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    private var editFeedRepository: EditFeedRepository? = null

    /**
     * Kept so onPause can cancel the share task and onRequestPermissionsResult can forward the
     * permission result. It is cleared once the result has been forwarded.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.tag(TAG).v("onPause")
        // Does nothing when no share is in progress.
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.tag(TAG).v("shareFeed")
        // Replaces any earlier helper. The text comes from getSharedText and the file from the
        // post's first attachment.
        shareHelper = ShareHelper(fragment, getSharedText(model), model.getFirstAttachment(),
                menuController.fileRepository, appBrand)
        shareHelper!!.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.tag(TAG).v("requestFeedDelete")
        // On success the view gets back the same model it asked to delete.
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.tag(TAG).v("requestToggleLike")
        // Each toggle uses a new subscriber that is handed the adapter, the view's success
        // callback and the error callback.
        val subscriber = ToggleLikeSubscriber(feedRepository)
        subscriber.request(this.coroutineContext, feed, adapter, { view.likeRequestSuccess(feed) },
                view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.tag(TAG).v("onRequestPermissionsResult")
        // The result is forwarded at most once per share, because the helper is dropped
        // afterwards. A later result with no share in progress is ignored.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        val knownFeedModel = likesStorage.getCount()
        // When storage has no stored count, a FeedModelMock(-1, -1) is sent so the view still
        // receives a model.
        val model = knownFeedModel ?: FeedModelMock(-1, -1)
        view.updateLikeCounter(model)
    }

    override fun clearLikeStorage() {
        likesStorage.clearStorage()
    }

    override fun tryGetIncomingPost() {
        // Created once for the lifetime of the presenter, then reused on every call.
        if (incomingFeedRepository == null) {
            incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository!!)
        }

        // Only one item is handled per call, and any others wait for later calls.
        val model = incomingFeedRepository?.first()

        if (null != model) {
            view.addNewFeed(model)
            // Removed only after the view has received it.
            incomingFeedRepository!!.remove(model)
        }
    }

    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }

        val model = editOwnerRepository!!.first()

        if (null != model) {
            view.updateOwnerData(model)
            editOwnerRepository!!.remove(model)
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }

        val model = commentCounterRepository!!.first()

        if (model != null) {
            view.updateCommentCounter(model)
            commentCounterRepository!!.remove(model)
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository()
            addCloseable(editFeedRepository!!)
        }

        val model = editFeedRepository!!.first()
        if (model != null) {
            view.editFeed(model)
            editFeedRepository!!.remove(model)
        }
    }

    override fun canUserPostFeed(): Boolean {
        return appSettings.canUserPostFeed
    }

    override fun serverScreenTitle(): String {
        return serverScreenTitle
    }

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // With isPagination false the cursor becomes null and the first page is asked for. With
        // true the stored cursor is kept. For example, after a page ending at id 42, the next
        // request passes 42.
        lastId = if (isPagination) lastId else null
        feedRepository.requestFeedPaginationInfo(
                lastId, this.coroutineContext,
        { response ->
            response.data?.let {
                // An empty page leaves the cursor as it was, so the next pagination request
                // repeats the same lastId.
                if (it.isNotEmpty()) {
                    lastId = it.last().id
                }
            }
            view.hideLoading()
            view.onFeedPaginationInfoResponseSuccess(response, isPagination)
        }, { errorCode, errorMessage ->
            view.hideLoading()
            // A null or empty error message is replaced with a fixed error key.
            view.onFeedListRequestError(errorCode, if (errorMessage.isNullOrEmpty()) "ERROR_APPLICATION_IS_STOPPED"
                else errorMessage)
        }
        )
     }

    private fun getSharedText(model: FeedModel): String {
        // With a replaceableKey, the shared text is the post description, a newline, and a link
        // built from the share config and the post id. Without one, only the fixed shareConfig.app
        // text is shared.
        return if (appSettings.shareConfig.replaceableKey != null) {
            model.descriptionByType() + "\n" +
                    ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
        } else appSettings.shareConfig.app
    }

}
