/*
 * Screen logic for writing a new feed post or editing an existing one, with text, up to four photo
 * or video attachments and an optional Open Graph preview. onViewCreated creates the presenter and
 * picks a NewPostOperation or EditPostOperation from the arguments; that strategy collects text,
 * attachments and preview data and sends the final request. Picked media arrive through URI
 * listeners and are appended to one attachments list, which the recycler adapter shares.
 * makeRequest locks editing and uploads local attachments one at a time through presenter
 * callbacks before the model is sent. Subclasses supply the layout, the toolbar title and the
 * layout manager.
 */
package com.ralvevex.app13381.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.ImageCropActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app13381.model.OpenGraph
import com.ralvevex.app13381.model.feed.EditFeedModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.NewFeedModel
import com.ralvevex.app13381.model.file.FeedAttachment
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.UploadedFileModel
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13381.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13381.util.AdjustKeyboardUtil
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.showKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.picker.PickerOpenerHelper
import com.ralvevex.app13381.util.picker.ResourceUriListener
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

/**
 * Subclasses must provide layoutRes, setToolbarTitle and createLayoutManager, and may override
 * initSendImageColor. The text-watcher overrides below let the fragment be passed to
 * addTextChangedListener.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    companion object {
        /**
         * Checked only before a picker opens, and it counts server and local items together.
         * Editing a post that already has four server attachments therefore blocks new picks. A
         * crop removes the original and adds the cropped copy, so it leaves the count unchanged.
         */
        private const val ATTACHMENT_LIMIT = 4
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
        /**
         * Request code that separates crop results from picker results in onActivityResult. Any
         * other code is passed on to the picker helper.
         */
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * Argument key for the FeedModel being edited; when it is absent, the screen creates a new
         * post. The private setter keeps it fixed from outside the companion.
         */
        @JvmStatic
        protected var EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"
            private set
        val TAG: String = BaseNewPostFragment::class.java.simpleName

        /**
         * Each URI the picker delivers becomes a local attachment of the given type. The fragment
         * is passed in explicitly because the companion has no instance of its own.
         */
        private fun createUriListener(fragment: BaseNewPostFragment, attachmentType: ServerAttachmentType): ResourceUriListener {
            return object : ResourceUriListener {
                override fun onUriReceived(uri: Uri) {
                    Timber.tag(TAG).v("attachmentType $attachmentType received $uri")
                    fragment.addLocalAttachment(AttachmentModel(uri, attachmentType))
                }
            }
        }
    }

    val toolbar : Toolbar by view(R.id.toolbar)
    protected lateinit var menuController: MenuController
    internal lateinit var presenter: NewPostContract.Presenter

    val contentRoot : ConstraintLayout by view(R.id.contentRoot)
    val userImage : CircleImageView by view(R.id.userImage)

    val sendImage : ImageView by view(R.id.sendImage)
    val attachmentsRecycler: RecyclerView by view(R.id.attachmentsRecycler)
    private val ogTagViewContainer: FrameLayout by view(R.id.ogContainer)

    private val takePhoto: View by view(R.id.takePhoto)
    private val pickPhotos: View by view(R.id.pickPhotos)
    private val takeVideo: View by view(R.id.takeVideo)
    private val pickVideos: View by view(R.id.pickVideos)

    internal abstract val layoutRes: Int
    internal abstract fun setToolbarTitle(title: String)
    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * The local attachment whose upload is in flight, read by onUploadSuccess and onUploadError.
     * It is not cleared after success; the next uploadAttachments call overwrites it.
     */
    private var uploadingAttachment: AttachmentModel? = null
    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>

    /**
     * Built at construction with image and video listeners. Its state is saved in
     * onSaveInstanceState and restored in onActivityCreated, so a pick that survives recreation
     * still reaches this fragment.
     */
    private val pickerOpenerHelper: PickerOpenerHelper
            = PickerOpenerHelper()
            .addImagePicker(createUriListener(this, ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(this, ServerAttachmentType.VIDEO))

    /**
     * Assigned in initViewsFromArgs; onResume and makeRequest depend on it being set.
     */
    private lateinit var operationBehavior: FeedOperationBehavior
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * The single list holding both server and local attachments. The adapter keeps this same
     * instance, so every mutation here is followed by notifyDataSetChanged. It is assigned in
     * onCreateView, before initRecycler reads it.
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>

    private val commentView: EditText by view(R.id.commentText)

    /**
     * Created in onViewCreated because it needs both the activity and the root view. It is first
     * touched in onStart, after the view exists.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    /**
     * True whenever saved state had the key, even if the saved list was empty. This stops an
     * edited post's server attachments from replacing a list the user changed before recreation.
     */
    private var attachmentsRestored = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")

        attachments = savedInstanceState?.getParcelableArrayList(PARAM_ATTACHMENTS)
            ?: arrayListOf()
        attachmentsRestored = savedInstanceState?.containsKey(PARAM_ATTACHMENTS) == true

        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.tag(TAG).v("onViewCreated")
        // The presenter is created before initViewsFromArgs because that method can call
        // presenter.setOgiExists. It is also needed before the text listener is attached in
        // setListeners.
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        presenter = NewPostPresenter(this, menuController)
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    private fun initViewsFromArgs() {
        // A FeedModel in the arguments selects edit mode; its absence selects new-post mode.
        val feedModel = arguments?.getParcelable<FeedModel>(EDITING_FEED_EXTRA)

        if (feedModel != null) {
            operationBehavior = EditPostOperation(feedModel.id)
            commentView.setText(feedModel.description)
            serverAttachments = feedModel.attachments?.toMutableList()
            serverAttachments?.let {
                if (it.isNotEmpty() && !attachmentsRestored) {
                    // When the edited post has server attachments and no list was restored, they
                    // fill the list. Otherwise the restored list is kept.
                    attachments.clear()
                    attachments.addAll(it.map { att -> FeedAttachment.newServerAttachmentInstance(att) })
                }
            }
            // In edit mode, the send icon gets its initial color only when the description is
            // non-empty.
            feedModel.description?.let { desc ->
                if (desc.isNotEmpty()) {
                    initSendImageColor(desc)
                }
            }
            // An existing preview is shown again and stored in the operation, and the presenter is
            // told that one exists.
            feedModel.openGraph?.let { og ->
                setupOgView(getOgView(), og)
                presenter.setOgiExists(true)
            }
        } else {
            operationBehavior = NewPostOperation()
            // A new post opens with the comment field focused and the keyboard shown.
            commentView.requestFocus()
            commentView.showKeyboard()
        }
    }

    private fun initUserImage() {
        val loggedUser = menuController.accountManager.restoreAccount()
        val loggedUserImage = loggedUser?.imageName

        // With no stored account, or an account with no image name, the placeholder drawable is
        // used.
        if (loggedUserImage.isNullOrEmpty()) {
            userImage.setImageResource(R.drawable.placeholder_user_image)

        } else {
            menuController.imageDownloader.downloadArtyGeekImage(userImage, loggedUserImage!!, R.drawable.image_placeholder)
        }
    }

    private fun setListeners() {
        val list: Array<View> = arrayOf(takePhoto, pickPhotos, takeVideo, pickVideos)
        list.forEach { view ->
            view.setOnClickListener { onAttachOptionClicked(it) }
        }

        // The fragment is the watcher, so each edit ends in afterTextChanged.
        commentView.addTextChangedListener(this)
        // Only a trimmed, non-empty message goes on to the user-data popup helper, which receives
        // this fragment. Whitespace-only text shows an info toast instead.
        sendImage.setOnClickListener {
            val message = commentView.text.toString().trim()
            if (message.isNotEmpty())
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(message, menuController, fragmentManager!!, this)
            else
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // For example, with four items in the list, any of the four buttons only shows the limit
        // toast.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            val text = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT)
            showToast(context!!, text, ToastType.INFO)
            return
        }

        when (view.id) {
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
        }
    }

    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        with (attachmentsRecycler) {
            setHasFixedSize(true)
            layoutManager = createLayoutManager()
            addItemDecoration(HorizontalSpaceItemDecoration(context))
            // The adapter receives the shared attachments list and this fragment for its
            // callbacks, including delete and crop.
            attachmentAdapter = PostAttachmentAdapter(attachments, menuController, this@BaseNewPostFragment, this@BaseNewPostFragment)
            adapter = attachmentAdapter
        }
    }

    /**
     * Called by the picker URI listeners and by addAttachment after a crop. It does not check
     * ATTACHMENT_LIMIT.
     */
    fun addLocalAttachment(localAttachment: AttachmentModel) {
        val feedAttachment = FeedAttachment.newLocalAttachmentInstance(localAttachment)
        attachments.add(feedAttachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        pickerOpenerHelper.saveState(outState)
    }

    /**
     * Picker state is restored here rather than in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            pickerOpenerHelper.restoreState(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        // The title comes from the operation, so new and edit modes differ only by this string
        // resource.
        val title = getString(operationBehavior.screenTitleId())
        setToolbarTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        activity?.apply {
            hideKeyboard()
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter as BasePresenter
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.tag(TAG).v("onActivityResult")
        // A crop that does not return RESULT_OK falls through to the picker helper, like any other
        // request.
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            this.getImageCropResult(data!!)

        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    private fun getImageCropResult(data: Intent) {
        val cropResult = ImageCropActivity.getResult(data)
        val cropUri = Uri.parse(cropResult.croppedImage)
        val originalUri = Uri.parse(cropResult.originalImage)
        // RxJava just and from emit synchronously, so the deletion runs before the cropped image
        // is added. For example, cropping B in [A, B, C] gives [A, C, B']. If no local URI matches
        // the original, only the cropped copy is appended.
        val itemToDelete = Observable.just(attachments)
                .flatMap { Observable.from(it) }
                .takeFirst { fa -> fa.localAttachment?.fileUri == originalUri }
        itemToDelete.subscribe {
            onAttachmentDeleteClicked(it)
        }
        addAttachment(cropUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    /**
     * Text is stored in the operation and editing is locked. A non-empty list starts the upload
     * chain, which sends the request itself once nothing is left to upload.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()

        if (attachments.isNotEmpty()) {
            uploadAttachments()

        } else {
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Uploads form a chain: one upload at a time, and each onUploadSuccess calls this method
     * again. For example, [server S, local L1, local L2] uploads L1, then L2, then sends three
     * attachments in list order.
     */
    private fun uploadAttachments() {
        val attachment = nextAttachmentToUpload()
        if (attachment != null) {
            uploadingAttachment = attachment
            // The adapter is refreshed only when the flag actually changes.
            if (!attachment.isUploading) {
                attachment.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(attachment)
        } else {
            // All attachments uploaded
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * The list order is kept, so the server receives attachments in the order they are displayed.
     */
    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment> {
        return ArrayList(
            attachments.map {
                createAttachmentForServer(it)
            }
        )
    }

    /**
     * If an item has a local attachment, that takes precedence; otherwise the existing server
     * attachment is reused.
     */
    private fun createAttachmentForServer(feedAttachment: FeedAttachment): ServerAttachment = with(feedAttachment) {
        return when {
            localAttachment != null -> {
                fromLocalAttachment(localAttachment!!)
            }
            else -> serverAttachment
        }
    }

    /**
     * Fields are copied only when an uploaded file is present; otherwise an empty ServerAttachment
     * with no type is returned.
     */
    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        return ServerAttachment().apply {
            localAttachment.uploadedFile?.let {
                fileName = it.fileName
                thumbnail = it.thumbnail
                displayName = it.displayName
                type = localAttachment.type
            }
        }
    }

    /**
     * The first local attachment whose isUploadedFileExists reports false. An item whose earlier
     * upload failed still qualifies, so sending again retries it, while already uploaded items are
     * skipped.
     */
    private fun nextAttachmentToUpload(): AttachmentModel? {
        return attachments
            .firstOrNull {
                it.localAttachment != null && it.localAttachment!!.isUploadedFileExists().not()
            }
            ?.localAttachment
    }

    /**
     * No-op hook, called on edit-mode setup and after every text change.
     */
    protected open fun initSendImageColor(desc: String) {}

    /**
     * Reverses disableCommentEdit after a failed request, a failed upload or a cancelled upload.
     */
    private fun enableCommentEdit() {
        with (sendImage) {
            isEnabled = true
        }
        with (commentView) {
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
        }
    }

    /**
     * Blocks both the send button and the text field while uploads and the request run, so the
     * stored text cannot drift from the field.
     */
    private fun disableCommentEdit() {
        with (sendImage) {
            isEnabled = false
        }
        with (commentView) {
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
        }
    }

    /**
     * The rate dialog is attempted only after a new post; onFeedEditSuccess only pops back.
     */
    override fun onFeedPostSuccess() {
        Timber.tag(TAG).v("onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.tag(TAG).v("onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    /**
     * Editing is unlocked, and uploaded attachments keep their uploadedFile, so a retry only sends
     * the request again.
     */
    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.tag(TAG).v("onUploadSuccess")
        uploadingAttachment?.let {
            it.uploadedFile = uploadedFile
            it.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
        uploadAttachments()
    }

    /**
     * The chain stops here. The failed item is left without an uploaded file, so the next send
     * retries it.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Deleting an item that is uploading cancels the upload in the presenter and unlocks editing.
     * The item is then removed from both lists.
     */
    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val localAttachment = attachment.localAttachment
        if (localAttachment != null && localAttachment.isUploading) {
            enableCommentEdit()
            presenter.cancelUpload()
        }
        val serverAttachment = attachment.serverAttachment
        if (serverAttachment != null) {
            serverAttachments?.remove(serverAttachment)
        }
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * The preview is stored in the operation and added to the container. Dismissing it clears the
     * data, removes the view and tells the presenter that no preview exists.
     */
    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        ImageCropActivity.startForResult(this, attachment.fileUri, REQUEST_IMAGE_CROP)
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Every change sends the whole current text to the presenter for a preview lookup and recolors
     * the send icon.
     */
    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        presenter.executeOgiRequest(editable.toString())
    }

    /**
     * Strategy for the two modes. setText is always called before makeRequest, but setAttachments
     * is called only when the list was non-empty. Otherwise the model keeps the attachments value
     * it was constructed with.
     */
    interface FeedOperationBehavior {
        fun screenTitleId(): Int
        fun setText(text: String)
        fun setAttachments(attachments: List<ServerAttachment>)
        fun setOpenGraphData(openGraph: OpenGraph?)
        fun makeRequest(presenter: NewPostContract.Presenter)
    }

    /**
     * Fills a NewFeedModel and sends it with presenter.postFeed.
     */
    private class NewPostOperation : FeedOperationBehavior {
        private val newFeedModel = NewFeedModel()
        override fun screenTitleId(): Int = R.string.NEW_POST
        override fun setText(text: String) {
            newFeedModel.description = text
        }
        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }
        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }
        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }
    }

    /**
     * Fills an EditFeedModel whose id is fixed at construction and sends it with
     * presenter.editFeed.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {
        private val editFeedModel = EditFeedModel()
        init {
            editFeedModel.id = feedId
        }
        override fun screenTitleId(): Int = R.string.EDIT_POST
        override fun setText(text: String) {
            editFeedModel.description = text
        }
        override fun setAttachments(attachments: List<ServerAttachment>) {
            // Copied into a mutable list before being assigned to the edit model.
            editFeedModel.attachments = attachments.toMutableList()
        }
        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }
        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }
    }
}
