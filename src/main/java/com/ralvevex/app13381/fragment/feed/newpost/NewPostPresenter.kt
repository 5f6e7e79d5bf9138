/*
 * Carries out the new-post screen's network work and reports the results to the view. Posting and
 * editing go through the feed repository, and on success the returned feed is added to a local
 * repository. Uploads go through the file repository, and the attachment type picks image or
 * video. A link preview is fetched for the last word typed before a space, if that word parses as
 * a URL. isOgiUrlExists blocks further fetches until setOgiExists clears it.
 */
package com.ralvevex.app13381.fragment.feed.newpost

import android.net.Uri

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.FeedRepository
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.db.repository.feed.EditFeedRepository
import com.ralvevex.app13381.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13381.model.OpenGraph
import com.ralvevex.app13381.model.feed.EditFeedModel
import com.ralvevex.app13381.model.feed.NewFeedModel
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.util.parseHtmlForOgTags

import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

import timber.log.Timber

class NewPostPresenter(private val view: NewPostContract.View,
                       menuController: MenuController)
    : NewPostContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository
    private val fileRepository: FileRepository = menuController.fileRepository

    /**
     * Set to true once a preview has been built, and cleared only through setOgiExists.
     */
    private var isOgiUrlExists: Boolean = false

    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }

    override fun postFeed(feed: NewFeedModel) {
        Timber.tag(TAG).v("postFeed")
        feedRepository.postFeed(feed, coroutineContext, { createdFeed ->
            view.onFeedPostSuccess()
            // The view is told of success before the created feed is stored locally.
            val incomingFeedRepository = IncomingFeedRepository().apply { addCloseable(this) }
            incomingFeedRepository.add(createdFeed)
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.tag(TAG).v("editFeed")
        feedRepository.editFeed(feed, coroutineContext, { editedFeed ->
            view.onFeedEditSuccess()
            val editFeedRepository = EditFeedRepository().apply { addCloseable(this) }
            editFeedRepository.add(editedFeed)
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // Cancelling goes entirely through onDestroy; there is no per-upload cancel here.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.tag(TAG).v("upload $attachment")
        // Any attachment type other than IMAGE or VIDEO throws IllegalArgumentException.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    override fun executeOgiRequest(text: String) {
        if (text.isNotEmpty() && text.endsWith(" ")) {
            // Trailing empty parts are dropped so the last typed word is checked
            val wordArray = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Text made only of spaces, such as "   ", splits into empty parts that are all
            // dropped, so nothing is checked.
            if (wordArray.isEmpty()) {
                return
            }

            val checkingWord = wordArray.last()

            if (!isOgiUrlExists && isUrlValid(checkingWord)) {
                feedRepository.getWebPage(checkingWord, coroutineContext, { response ->
                    try {
                        val tagModel = parseHtmlForOgTags(response.string())
                        val model = OpenGraph(tagModel.title,
                                tagModel.description,
                                tagModel.image,
                                tagModel.url)
                        view.setupOgView(view.getOgView(), model)
                        // The flag is set only after the preview is shown. An IOException while
                        // reading the body leaves it false, so the next typed space tries again.
                        isOgiUrlExists = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }, { errorCode, errorMsg ->

                })
            }
        }
    }

    override fun setOgiExists(exists: Boolean) {
        isOgiUrlExists = exists
    }

    /**
     * Both parsing failures map to false, so an invalid word simply gets no preview.
     */
    private fun isUrlValid(url: String): Boolean {
        return try {
            URL(url).toURI()
            true
        } catch (e: MalformedURLException) {
            false
        } catch (e: URISyntaxException) {
            false
        }
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.tag(TAG).v("uploadImage $imageFile")
        fileRepository.uploadImage(imageFile, coroutineContext, { fileList ->
            fileList?.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.tag(TAG).v("uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, { fileList ->
            fileList?.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }
}
