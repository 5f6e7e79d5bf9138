/*
 * Connects the comments screen to the gallery repository for album files. Each request passes the
 * presenter's coroutineContext along with a success lambda and an error lambda, and the results go
 * back to the view's callbacks. Sharing builds a message from the app config and an image
 * attachment for the item, then hands both to ShareHelper. The two feed-persistence hooks do
 * nothing here.
 */
package com.ralvevex.app13381.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.component.network.repository.GalleryRepository
import com.ralvevex.app13381.model.comment.EditCommentModel
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.tool.ShareMessageBuilder
import com.ralvevex.app13381.util.ShareHelper

import timber.log.Timber

class GalleryCommentsPresenter(private val mView: CommentsContract.View,
                               private val baseContract: BaseContract)
    : CommentsContract.Presenter() {

    companion object {
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }

    /**
     * The repository is read from baseContract once, when the presenter is built, and is reused
     * for every request.
     */
    private val galleryRepository: GalleryRepository = baseContract.galleryRepository

    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsPaginationInfo $albumFileId")
        // A null response is dropped, so the view then gets neither a success nor an error
        // callback. isPagination is passed back to the view unchanged.
        galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, coroutineContext,
                { response -> response?.let { mView.onCommentsPaginationInfoRequestSuccess(it, isPagination) } },
                { code, message -> mView.onCommentsPaginationInfoRequestError(code, message) })
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        // Inside run, this is the new model, so the repository receives that model directly.
        GalleryNewCommentModel(commentsObjectId, comment).run {
            galleryRepository.postGalleryComment(this, coroutineContext,
                    { postedComment -> postedComment?.let { mView.onCommentPostSuccess(it) } },
                    { code, message -> mView.onCommentRequestError(code, message) })
        }
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        EditCommentModel(id, comment).run {
            // Success hands the view the request model, not a server reply, so the view sees the
            // id and text it sent.
            galleryRepository.editGalleryComment(this, coroutineContext,
                    { mView.onCommentEditSuccess(this) },
                    { code, message -> mView.onCommentRequestError(code, message) })
        }
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the id goes to the repository. On success the view gets back the same CommentModel
        // instance it passed in.
        galleryRepository.deleteGalleryComment(comment.id, coroutineContext,
                { mView.onCommentDeleteSuccess(comment) },
                { code, message -> mView.onCommentRequestError(code, message) })
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.tag(TAG).v("requestToggleLike")
        // Success is ignored and the view hears only of failures. The liked flag and count have
        // already been changed locally by LikableAndSharableViewModel.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
                { /* no-op */ },
                { code, message -> mView.onToggleLikeError(code, message) })
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // fragment.context!! throws if the fragment has no context, so this must run while the
        // fragment is attached.
        val shareMessage = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!, baseContract.appConfigStorage.appSettings.shareConfig.getApp())
        // The album file's fileName is used as the attachment's imageUrl.
        val attachment = ServerAttachment(imageUrl = galleryItem.fileName, type = ServerAttachmentType.IMAGE)
        ShareHelper(fragment, shareMessage, attachment, baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }

    /**
     * Gallery items keep no feed likes or comment counts, so this hook and the next one have empty
     * bodies.
     */
    override fun saveFeedLikes(feedModel: FeedModel) { /* no-op */ }

    override fun saveCommentCount(commentsObjectId: Int, count: Int) { /* no-op */ }
}
