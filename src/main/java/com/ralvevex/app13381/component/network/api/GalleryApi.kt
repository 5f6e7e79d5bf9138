/*
 * Declares the Retrofit calls for the photo gallery: paging albums, album files across all albums
 * or within one, and a file's comments, plus writing comments, toggling likes and counting shares.
 * Paging uses an optional id and count in the query, and any left null are omitted.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.comment.EditCommentModel
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") lastItemId: Int? = null,
                                @Query("count") count: Int? = null): Deferred<PaginationResponse<AlbumFile>>

    /**
     * The albumId parameter fills the albumFileId path segment, while the query name id here
     * carries the last comment id, not an album id.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(@Path("albumFileId") albumId: Int,
                                                  @Query("id") lastCommentId: Int? = null,
                                                  @Query("count") count: Int? = null): Deferred<PaginationResponse<CommentModel>>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    /**
     * Two different ids are sent: albumId picks the album and id carries the last item id; with
     * all three null the request is plain v2/AlbumFiles.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") id: Int? = null,
                             @Query("id") lastItemId: Int? = null,
                             @Query("count") count: Int? = null): Deferred<PaginationResponse<AlbumFile>>

    /**
     * lastItemId has no default, so callers must pass it explicitly, even when it is null.
     */
    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") lastItemId: Int?,
                         @Query("count") count: Int? = null): Deferred<PaginationResponse<Album>>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>
}
