/*
 * Wraps FeedApi's feed, comment, like and report endpoints in callback-style calls. Each method
 * builds its request from feedApi and hands it to runAsync when onSuccess expects a value, or to
 * runWithoutResultAsync when it does not. Either way, the caller's coroutine context, both
 * callbacks and the shared tokenErrorHandler go along with it. The repository keeps no state, so
 * any caller-side list or counter must be updated by the caller from the callbacks.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.FeedApi
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.comment.EditCommentModel
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13381.model.feed.EditFeedModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.LikeModel
import com.ralvevex.app13381.model.feed.NewFeedModel
import com.ralvevex.app13381.model.feed.ReportModel
import com.ralvevex.app13381.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import okhttp3.ResponseBody

/**
 * The only fields are the two injected dependencies, shared by every call.
 */
class FeedRepository(
    private val feedApi: FeedApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * onSuccess receives a raw OkHttp ResponseBody. OkHttp bodies can be read once and should be
     * closed, and nothing here closes it, so the callback is responsible.
     */
    fun getWebPage(
        url: String,
        coroutineContext: CoroutineContext,
        onSuccess: (ResponseBody) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = feedApi.getWebPage(url),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * The nullable feedId is forwarded unchanged, so FeedApi decides which page a null selects.
     * Feeds come back in a PaginationResponse.
     */
    fun requestFeedPaginationInfo(
        feedId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<FeedModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = feedApi.getFeedPaginationInfo(feedId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * onSuccess receives the FeedModel returned for the new post.
     */
    fun postFeed(
        newFeedModel: NewFeedModel,
        coroutineContext: CoroutineContext,
        onSuccess: (FeedModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = feedApi.postFeed(newFeedModel),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Unlike postFeed, the result is typed as EditFeedModel, the same type as the input, not a
     * FeedModel.
     */
    fun editFeed(
        editFeedModel: EditFeedModel,
        coroutineContext: CoroutineContext,
        onSuccess: (EditFeedModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = feedApi.editFeed(editFeedModel),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * runWithoutResultAsync is used, so onSuccess learns only that the call succeeded, with no
     * data about the removed feed.
     */
    fun deleteFeed(
        feedId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = feedApi.deleteFeed(feedId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * lastCommentId is passed as a named argument, which keeps it bound to the right FeedApi
     * parameter whatever that parameter's position. A null is forwarded as is.
     */
    fun getFeedCommentsPaginated(
        feedId: Int,
        lastCommentId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<CommentModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = feedApi.getFeedCommentsPaginated(feedId, lastCommentId = lastCommentId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * onSuccess receives the CommentModel for the posted comment, which callers can add directly.
     */
    fun postComment(
        newCommentModel: FeedNewCommentModel,
        coroutineContext: CoroutineContext,
        onSuccess: (CommentModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = feedApi.postComment(newCommentModel),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Unlike editFeed, no edited model comes back; onSuccess takes no argument.
     */
    fun editComment(
        editCommentModel: EditCommentModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = feedApi.editComment(editCommentModel),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Only the Int id is sent, and onSuccess gets no payload.
     */
    fun deleteComment(
        commentId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = feedApi.deleteComment(commentId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * The likes arrive as a plain List with no paging argument, unlike the comments above.
     */
    fun getFeedLikes(
        feedId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (List<LikeModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = feedApi.getFeedLikes(feedId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * The whole ToggleFeedLikeModel is sent as is. No updated like state comes back, so onSuccess
     * carries no data.
     */
    fun toggleFeedLike(
        model: ToggleFeedLikeModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = feedApi.toggleFeedLike(model),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * The ReportModel is forwarded unchanged; onSuccess receives nothing.
     */
    fun reportFeed(
        model: ReportModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = feedApi.reportFeed(model),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

}
