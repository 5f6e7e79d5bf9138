/*
 * Runs a comment thread for either a feed post or a gallery item, chosen by which fragment
 * argument is present. onViewCreated picks the matching presenter, builds the header card, wires
 * the list, swipe refresh and input buttons, and asks for the first page. Button taps and event
 * bus events become presenter requests. The presenter's callbacks on the contract view then update
 * the adapter, the flipper that swaps the send button for a progress bar, and the post/save
 * buttons. editingCommentId is the shared state that switches the input between posting a new
 * comment and editing an existing one. Subclasses supply the layout, header view, adapter and
 * toolbar title.
 */
package com.ralvevex.app13381.fragment.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.comment.EditCommentModel
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13381.recycler.holder.feed.VideoViewController
import com.ralvevex.app13381.util.AdjustKeyboardUtil
import com.ralvevex.app13381.util.AnimatedLikeViewProvider
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.activity
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.showKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.view.CommentGalleryView
import com.ralvevex.app13381.view.CommentSocialOptionsView
import com.ralvevex.app13381.view.feed.BaseFeedVideoView
import com.ralvevex.app13381.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses provide the layout resource, which must contain every view id looked up below, plus
 * the header view, the adapter and the toolbar title handling.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {
    
    companion object {
        val TAG: String = BaseCommentsFragment::class.java.simpleName
        /**
         * Argument keys for the two kinds of commented entity; when both are present, the feed
         * model wins because it is checked first.
         */
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }
    
    /**
     * Taken from the hosting activity in onAttach and handed to both presenters and the header
     * views.
     */
    protected lateinit var menuController: MenuController
    
    /**
     * Assigned in onViewCreated according to which argument is present; the presenter calls made
     * by the fragment's own setup and listeners happen after that point.
     */
    protected lateinit var presenter: CommentsContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    
    /**
     * Wraps whichever model was passed together with the presenter; its id keys every comment
     * request, the comment count save and the social options binding.
     */
    private lateinit var likableViewModel: LikableAndSharableViewModel
    
    /**
     * Created by the subclass in initRecyclerView on every new view.
     */
    protected lateinit var adapter: BaseCommentAdapter
    
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler_comments)
    protected val showMore: TextView by view(R.id.show_more)

    /**
     * Null means the input posts a new comment; otherwise it holds the id of the comment being
     * edited. It lives on the fragment, not the view, so onViewCreated and onStart reapply it to
     * the freshly built adapter.
     */
    private var editingCommentId: Int? = null

    protected val commentEditView: EditText by view(R.id.commentText)

    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    
    private val saveButton: TextView by view(R.id.save)
    // The one around the list: the Substance toolbar layout holds an empty scroll view of the same id before it.
    private val scrollView: NestedScrollView get() = refreshLayout.findViewById(R.id.nested_scroll_view)
    
    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)
    
    private val toolbarTitle: String by lazy { getString(R.string.COMMENTS) }
    /**
     * Created in onViewCreated for each new view, so it always targets the current view. onStart
     * is the first place that touches it.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil
    
    /**
     * Holds the last successful page response and is reset to null when a page request fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)!!
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Built before anything else here because onStart enables it, and onStart runs after
        // onViewCreated.
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        // Paired with unregister in onDestroyView, so edit and delete events are handled only
        // while a view exists.
        EventBus.getDefault().register(this)

        // extract args
        val extras = arguments
        if (extras != null) {
            val feedModel = extras.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val galleryItem = extras.getParcelable<AlbumFile>(EXTRA_GALLERY_ITEM)

            val viewToAdd: View
            if (feedModel != null) {
                presenter = FeedCommentsPresenter(this, menuController)
                // The subclass picks the concrete header view for the feed model; its type decides
                // whether the like animation and the video player are attached below.
                val baseFeedView = getBaseFeedView(feedModel)
                baseFeedView.bindModel(feedModel)
                if (baseFeedView is AnimatedLikeViewProvider) {
                    socialOptionsView.setAnimatedLikeView(baseFeedView.animatedLikeView)
                }
                if (baseFeedView is BaseFeedVideoView) {
                    initVideo(baseFeedView, feedModel)
                }
                viewToAdd = baseFeedView
            } else if (galleryItem != null) {
                presenter = GalleryCommentsPresenter(this, menuController)
                val commentGalleryView = CommentGalleryView(context!!)
                commentGalleryView.setMenuController(menuController)
                commentGalleryView.bindModel(galleryItem)
                socialOptionsView.setAnimatedLikeView(commentGalleryView.animatedLikeView)
                viewToAdd = commentGalleryView
            } else {
                // Arguments exist but carry neither supported model.
                throw IllegalArgumentException("Comments object not supported")
            }

            // Index 0 places the header ahead of whatever the layout already holds in the card
            // container.
            cardContainer.addView(viewToAdd, 0)
            // Exactly one of feedModel and galleryItem is non-null at this point.
            likableViewModel = LikableAndSharableViewModel(feedModel, galleryItem, presenter, this)
        }
        
        initRecyclerView()
        initSwipeRefresh()
        // Requests the first page with no cursor and isPagination false, so the success callback
        // replaces the adapter's list.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
        // The adapter was just recreated, so an edit that was in progress before the view was
        // rebuilt has to be highlighted again.
        if (editingCommentId != null) adapter.updateEditingComment(editingCommentId!!)
        setListeners()
        socialOptionsView.bindEntity(likableViewModel)
    }
    
    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        // The player is created with playWhenReady false, so loading media does not start playback
        // by itself.
        val exoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        exoPlayer.playWhenReady = false
        val userAgent = Util.getUserAgent(context, context!!.applicationInfo.name)
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val videoViewController = VideoViewController(menuController, videoView)
        videoViewController.setModel(feedModel)
        // The lambda throws if it is ever invoked.
        videoViewController.setExoPlayer(exoPlayer, dataSourceFactory, { throw IllegalStateException("Shouldn't be possible to click button") })
    }
    
    /**
     * Post and save share one handler; makePostRequest decides between a new comment and an edit
     * from editingCommentId. Show more sends the adapter's last comment id as the cursor with
     * isPagination true, so the page is appended rather than replacing the list.
     */
    fun setListeners() {
        postCommentView.setOnClickListener { createOnEditFeed() }
        saveButton.setOnClickListener { createOnEditFeed() }
        showMore.setOnClickListener { presenter.requestCommentsPaginationInfo(likableViewModel.id, adapter.getLastCommentId(), null, true) }
    }
    
    private fun initRecyclerView(): RecyclerView {
        recycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(recycler.activity)
        // With reverse layout, position 0 sits at the bottom. addFirst therefore shows new
        // comments at the bottom, and older pages added by addLast appear above.
        layoutManager.setReverseLayout(true)
        recycler.layoutManager = layoutManager
        adapter = getCommentAdapter()
        recycler.adapter = adapter
        return recycler
    }
    
    private fun initSwipeRefresh(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment acts as the refresh listener through onRefresh below.
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }
    
    override fun onStart() {
        super.onStart()
        // Enabled for the visible period only and disabled again in onStop.
        adjustKeyboardUtil.enable()
        if (editingCommentId != null) {
            adapter.updateEditingComment(editingCommentId!!)
        }
    }
    
    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }
    
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }
    
    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }
    
    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }
    
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner and any running animation when leaving the screen, so a pending
        // refresh does not keep spinning.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Reports the adapter's current item count as this entity's comment count before the view
        // goes away.
        presenter.saveCommentCount(likableViewModel.id, adapter.itemCount)
        EventBus.getDefault().unregister(this)
    }

    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView
    abstract fun getCommentAdapter(): BaseCommentAdapter
    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)
    
    override fun isDrawerEnabled(): Boolean {
        return false
    }
    
    private fun createOnEditFeed() {
        // Trimming makes whitespace-only input count as empty. For example, "  hi " is sent as
        // "hi", and "   " shows the hint toast instead.
        val commentText = commentEditView.text.toString().trim()

        if (commentText.isNotEmpty()) {
            makePostRequest(commentText)
        } else {
            context!!.showToast(R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }
    
    private fun makePostRequest(comment: String) {
        // Flips to the progress view while the request runs. Each success or error callback for a
        // post or edit calls showPrevious to flip back.
        viewFlipper.showNext()
        if (editingCommentId != null) {
            presenter.editComment(editingCommentId!!, comment)
        } else {
            presenter.postComment(likableViewModel.id, comment)
        }
    }
    
    /**
     * Reloads the first page with no cursor, which replaces the list on success.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        // Only sends the request; the comment leaves the list in onCommentDeleteSuccess.
        presenter.deleteComment(event.comment)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        // Switches the input into edit mode: it shows the save button, stores the id, highlights
        // the comment and loads its text into the field.
        showSaveButton()
        val comment = event.comment
        editingCommentId = comment.id
        adapter.updateEditingComment(comment.id)
        with(comment) {
            commentEditView.setText(text)
            commentEditView.requestFocus()
            // Puts the caret after the last character so the user can continue typing at the end.
            commentEditView.setSelection(commentEditView.text.length)
            commentEditView.showKeyboard()
        }
    }
    
    /**
     * isPagination decides between appending an older page and replacing the whole list.
     */
    override fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // Show more stays visible while the server reports more pages, and hides on the last one.
        setMoreButtonVisibility(galleryComment.isLast)
        commentPaginationInfo = galleryComment

        val commentList = galleryComment.data
        // A null page leaves the adapter untouched. An empty page is ignored when paginating, but
        // replaces the list when refreshing.
        if (commentList != null && (commentList.isNotEmpty() || !isPagination)) {
            if (isPagination) {
                adapter.addLast(commentList)
            } else {
                adapter.updateList(commentList)
            }
        }
    }
    
    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.visibleIf(!isLast)
    }
    
    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        context!!.showErrorToast(errorId, errorMsg)
        // The list already shown stays in the adapter; only the stored page info is dropped.
        commentPaginationInfo = null
    }
    
    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // Position 0 is the bottom row under the reversed layout, so the new comment appears just
        // above the input.
        adapter.addFirst(newComment)
        activity?.hideKeyboard()
        // The list grows by the new comment at its bottom on a new layout (an insert keeps its size); the scroll waits for it.
        recycler.scrollToPosition(0)
        scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
    }
    
    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // Updates the text in place by id; edit mode ends only here, after the server accepted the
        // change.
        adapter.edit(editComment.id, editComment.text)
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }
    
    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        context!!.showToast(R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        // Removes the comment from the list only after the server confirmed the delete.
        adapter.delete(comment)
    }
    
    override fun onCommentRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        context!!.showErrorToast(errorId, errorMsg)
        // Flips the progress view back to the buttons.
        viewFlipper.showPrevious()
        // Restores the button matching the current mode after a failed post or edit. editingCommentId is left as it is.
        if (editingCommentId != null) showSaveButton() else showPostButton()
    }
    
    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        // Only reports the error; the like state shown in the views is not changed here.
        context!!.showErrorToast(errorId, errorMsg)
    }
    
}
