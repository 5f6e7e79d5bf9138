/*
 * Declares the Retrofit calls for the social feed: paging posts and their comments, posting,
 * editing and deleting posts and comments, reporting, listing likes and toggling a like. Paged
 * calls return PaginationResponse wrappers and take an optional id in the query, and getWebPage
 * fetches an arbitrary URL outside the base path.
 */
package com.ralvevex.app13381.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    /**
     * count and commentId default to null and are left out when null, so
     * getFeedCommentsPaginated(5) requests Feed/5/CommentsPaginated with no query string.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int,
                                 @Query("count") count: Int? = null,
                                 @Query("commentId") lastCommentId: Int? = null): Deferred<PaginationResponse<CommentModel>>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") id: Int?): Deferred<PaginationResponse<FeedModel>>

    @POST("v2/Feed/App")
    fun postFeed(@Body feedModel: NewFeedModel): Deferred<FeedModel>

    /**
     * The response decodes as EditFeedModel, the same type as the body, not as FeedModel like
     * postFeed.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feedModel: EditFeedModel): Deferred<EditFeedModel>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>
}
