/*
 * A contract that binds the comments presenter to its view. The presenter extends BasePresenter
 * and declares abstract requests for likes, comment counts, paginated comments, posting, editing
 * and deleting, plus two share hooks that do nothing by default. The view receives each result or
 * error through callbacks. It also serves as a swipe-refresh listener and implements
 * OnDrawerOptionEnabled.
 */
package com.ralvevex.app13381.fragment.comments

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.comment.EditCommentModel
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    abstract class Presenter : BasePresenter() {

        abstract fun saveFeedLikes(feedModel: FeedModel)

        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)

        /**
         * The empty default lets a presenter that offers no sharing skip overriding this method.
         */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {}

        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {}

        /**
         * id and count are nullable. isPagination is meant to come back in
         * onCommentsPaginationInfoRequestSuccess.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int,
                                                   id: Int?,
                                                   count: Int?,
                                                   isPagination: Boolean)

        abstract fun requestToggleLike(itemId: Int)

        abstract fun postComment(commentsObjectId: Int, comment: String)

        abstract fun editComment(id: Int, comment: String)

        /**
         * This takes the whole model, not an id, and onCommentDeleteSuccess likewise receives a
         * CommentModel.
         */
        abstract fun deleteComment(comment: CommentModel)
    }

    /**
     * Besides these callbacks, an implementation must handle onRefresh from SwipeRefreshLayout.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onToggleLikeError(errorId: Int?, errorMsg: String?)

        fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)

        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>,
                                                   isPagination: Boolean)

        fun onCommentPostSuccess(newComment: CommentModel)

        fun onCommentRequestError(errorId: Int?, errorMsg: String?)

        fun onCommentEditSuccess(editComment: EditCommentModel)

        fun onCommentDeleteSuccess(comment: CommentModel)
    }
}
