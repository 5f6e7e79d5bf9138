/*
 * Gathers the gallery's network operations and keeps a per-key page number in SharedPreferences.
 * The network operations cover albums, album items, comments, likes and share counts. Calls that
 * return data use runAsync and hand the parsed value, often a PaginationResponse, to onSuccess.
 * Calls that only change server state use runWithoutResultAsync with a no-argument onSuccess. The
 * page methods touch only local storage and do not go through runAsync or share state with the
 * network calls.
 */
package com.ralvevex.app13381.component.network.repository

import android.content.SharedPreferences
import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.GalleryApi
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.comment.EditCommentModel
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class GalleryRepository constructor(private val galleryApi: GalleryApi,
                                    private val tokenErrorHandler: TokenErrorHandler,
                                    private val sharedPreferences: SharedPreferences) {

    /**
     * No defaults are filled in here: a null id or count reaches galleryApi as null.
     */
    fun getGalleryAlbums(id: Int?, count: Int?,
                         coroutineContext: CoroutineContext,
                         onSuccess: (PaginationResponse<Album>) -> Unit,
                         onFailed: (Int?, message: String?) -> Unit) {
        runAsync(apiCall = galleryApi.getGalleryAlbums(id, count),
            coroutineContext = coroutineContext, onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler)
    }

    /**
     * Takes an album id to list one album's items; getGalleryAlbumAllItems below takes the same
     * paging values but no album id.
     */
    fun getGalleryAlbumItems(albumId: Int?, id: Int?, count: Int?,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                             onFailed: (Int?, message: String?) -> Unit) {
        runAsync(apiCall = galleryApi.getGalleryAlbumItems(albumId, id, count),
            coroutineContext = coroutineContext, onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler)
    }

    fun getGalleryAlbumAllItems(id: Int?, count: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                                onFailed: (Int?, message: String?) -> Unit) {
        runAsync(apiCall = galleryApi.getGalleryAlbumAllItems(id, count),
            coroutineContext = coroutineContext, onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler)
    }

    /**
     * albumFileId is required, unlike the nullable paging values id and count.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?,
                                                  coroutineContext: CoroutineContext,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int?, message: String?) -> Unit) {
        runAsync(apiCall = galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count),
            coroutineContext = coroutineContext, onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler)
    }

    /**
     * Only comment creation returns data: onSuccess receives the CommentModel from the response,
     * while edit and delete use the no-result variant.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int?, message: String?) -> Unit) {
        runAsync(apiCall = galleryApi.postGalleryComment(newCommentModel),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    fun editGalleryComment(editCommentModel: EditCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (Int?, message: String?) -> Unit) {
        runWithoutResultAsync(apiCall = galleryApi.editGalleryComment(editCommentModel),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    fun deleteGalleryComment(commentId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (Int?, message: String?) -> Unit) {
        runWithoutResultAsync(apiCall = galleryApi.deleteGalleryComment(commentId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * One endpoint handles both directions of the toggle, and no liked state is kept here, so
     * onSuccess does not say which way it went.
     */
    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            coroutineContext: CoroutineContext,
                            onSuccess: () -> Unit,
                            onFailed: (Int?, message: String?) -> Unit) {
        runWithoutResultAsync(apiCall = galleryApi.toggleAlbumItemLike(model),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Only the item id is sent and no count is kept here, so any displayed total has to be updated
     * by the caller or fetched again.
     */
    fun incrementAmountOfShares(albumItemId:Int,
                                coroutineContext: CoroutineContext,
                                onSuccess: () -> Unit,
                                onFailed: (Int?, message: String?) -> Unit) {
        runWithoutResultAsync(apiCall = galleryApi.incrementAmountOfShares(albumItemId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate getCurrentPage with the same key already sees the new page.
     */
    fun saveCurrentPage(page: Int, key: String) {
        sharedPreferences.edit().putInt(key, page).apply()
    }

    /**
     * Returns -1 when the key was never saved or has been cleared. For example, after
     * saveCurrentPage(3, "albums") this returns 3, and after clearCurrentPage("albums") it returns
     * -1 again.
     */
    fun getCurrentPage(key: String): Int {
        return sharedPreferences.getInt(key, -1)
    }

    fun clearCurrentPage(key: String) {
        // Writes the -1 sentinel instead of removing the key, so the key stays present but reads
        // the same as a missing one.
        sharedPreferences.edit().putInt(key, -1).apply()
    }
}
