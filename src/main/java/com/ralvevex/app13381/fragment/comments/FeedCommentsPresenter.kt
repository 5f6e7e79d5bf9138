/*
 * Presenter for a feed item's comments screen that turns view actions into calls on the feed
 * repository and sends each outcome back to the view. Network calls run on the presenter's
 * coroutineContext and report through a success lambda and an error lambda taking a code and a
 * message. Comment counts go to a local repository created on first use, and like counts go to
 * shared-preference storage. Sharing builds its text from the item's description plus a share link
 * from the app settings.
 */
package com.ralvevex.app13381.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13381.component.network.repository.FeedRepository
import com.ralvevex.app13381.db.model.feed.RCommentCounterModel
import com.ralvevex.app13381.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13381.model.comment.EditCommentModel
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.FeedModelMock
import com.ralvevex.app13381.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13381.util.ShareHelper
import com.ralvevex.app13381.util.extension.model.feed.descriptionByType
import com.ralvevex.app13381.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class FeedCommentsPresenter(
        private val view: CommentsContract.View,
        private val baseContract: BaseContract) : CommentsContract.Presenter() {

    companion object {
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }

    private val requestManager: FeedRepository = baseContract.feedRepository

    private val likesStorage: LikesConterSharePrefStorage = baseContract.likeStorage
    /**
     * Stays null until the first saveCommentCount call, so a presenter that never saves a count
     * never creates it.
     */
    private var commentCounterRepository: CommentCounterRepository? = null

    override fun saveCommentCount(feedId: Int, count: Int) {
        // Created and handed to addCloseable only once, so later saves reuse the same instance.
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }

        // Each call adds a fresh record pairing feedId with count.
        commentCounterRepository!!.add(RCommentCounterModel().apply {
            this.feedId = feedId
            commentCount = count
        })
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val commentModel = FeedNewCommentModel(commentsObjectId, comment)

        // On success the repository's result goes straight to the view, and failures share the
        // error callback used by edit and delete.
        requestManager.postComment(commentModel, coroutineContext,
                { view.onCommentPostSuccess(it) },
                { code, message -> view.onCommentRequestError(code, message) })
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val editedComment = EditCommentModel(id, comment)

        // On success the view gets the locally built editedComment, not a server response.
        requestManager.editComment(editedComment, coroutineContext,
                { view.onCommentEditSuccess(editedComment) },
                { code, message -> view.onCommentRequestError(code, message) })
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // On success the view gets back the same CommentModel it passed in, so it can find that
        // item.
        requestManager.deleteComment(comment.id, coroutineContext,
                { view.onCommentDeleteSuccess(comment) },
                { code, message -> view.onCommentRequestError(code, message) })
    }

    override fun requestToggleLike(itemId: Int) {
        val model = ToggleFeedLikeModel(itemId)
        // Success is ignored, so only failures reach the view.
        requestManager.toggleFeedLike(model, coroutineContext,
                { /* do nothing */ },
                { code, message -> view.onToggleLikeError(code, message) })
    }

    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsList $commentsObjectId")
        // isPagination is not sent to the repository, only passed back to the view with the
        // result.
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, coroutineContext,
                { view.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
                { code, message -> view.onCommentsPaginationInfoRequestError(code, message) })
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        // The first attachment, if the item has one, is shared along with the text.
        ShareHelper(fragment, getSharedText(feedModel), feedModel.getFirstAttachment(),
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand)
                .share()
    }

    override fun saveFeedLikes(feedModel: FeedModel) {
        feedModel?.let {
            // Keeps a snapshot of only the id and current likesCount.
            likesStorage.store(FeedModelMock(feedModel.id, feedModel.likesCount))
        }
    }

    private fun getSharedText(model: FeedModel): String {
        val desc = model.descriptionByType()
        val appSettings = baseContract.appConfigStorage.appSettings

        // For description "Nice" and a link L, the result is "Nice\nL", with the link on its own
        // line.
        return desc + "\n" + ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
    }
}
