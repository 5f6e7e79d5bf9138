/*
 * Declares both sides of the new-post screen's presenter/view pair. The presenter takes post,
 * edit, upload, cancel and link-preview requests. The view receives results through the success
 * and error callbacks, and also supplies and fills the link-preview view. The view also implements
 * TextWatcher and listeners for attachment delete and crop clicks.
 */
package com.ralvevex.app13381.fragment.feed.newpost

import android.text.TextWatcher

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.OpenGraph
import com.ralvevex.app13381.model.feed.EditFeedModel
import com.ralvevex.app13381.model.feed.NewFeedModel
import com.ralvevex.app13381.model.file.UploadedFileModel
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13381.view.feed.BaseNewPostOgView

interface NewPostContract {

    abstract class Presenter : BasePresenter() {
        abstract fun postFeed(feed: NewFeedModel)
        abstract fun editFeed(feed: EditFeedModel)
        abstract fun cancelUpload()
        abstract fun upload(attachment: AttachmentModel)
        abstract fun executeOgiRequest(text: String)
        /**
         * In the presenter this flag gates executeOgiRequest: while it is true, no further preview
         * request is made.
         */
        abstract fun setOgiExists(exists: Boolean)
    }

    interface View : OnDrawerOptionEnabled,
            PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
            MakeRequestCallback,
            TextWatcher,
            PostAttachmentAdapter.OnAttachmentCropClickedListener {

        fun onUploadSuccess(uploadedFile: UploadedFileModel)
        /**
         * Both the error id and the message are nullable, so a handler must cope with either one
         * missing.
         */
        fun onUploadError(errorId: Int?, errorMsg: String?)
        fun onFeedPostSuccess()
        fun onFeedEditSuccess()
        fun onFeedRequestError(errorId: Int?, errorMsg: String?)
        fun getOgView(): BaseNewPostOgView
        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)
    }
}
