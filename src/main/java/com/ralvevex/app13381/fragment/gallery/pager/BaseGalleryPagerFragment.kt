/*
 * Shows album files as horizontally snapping full-width pages, with like, comment and share
 * actions and counters for the current page. The item list and start page come from arguments
 * built by createArguments. A page saved in the presenter under an internal key wins over the
 * argument position; it is saved when the view is destroyed and cleared on detach.
 * lastVisiblePosition is the shared notion of the current page: the scroll listener moves it once
 * scrolling settles, and counters, likes, comments and share all read the item at it. Likes are
 * applied locally first and undone on error, or if the fragment stops while a response is still
 * pending.
 */
package com.ralvevex.app13381.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.gallery.AlbumFileType
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.tool.ShareMessageBuilder
import com.ralvevex.app13381.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app13381.util.ScrollLinearLayoutManager
import com.ralvevex.app13381.util.ShareHelper
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.optionalView
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.initActionBar
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.TouchImageView
import timber.log.Timber
import java.io.Serializable

/**
 * Subclasses supply only the layout, which must contain every view id looked up here through
 * requireView().findViewById.
 */
abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    /**
     * Taken from the host activity in onAttach; it supplies templates, settings, navigation and
     * repositories to every other method.
     */
    protected lateinit var menuController: MenuController
    /**
     * Lives from a share click until the permission result or pause; each share click replaces it.
     */
    private var shareHelper: ShareHelper? = null
    private val toolbar by optionalView<Toolbar>(R.id.toolbar)

    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var presenter: GalleryPagerContract.Presenter

    private lateinit var items: List<AlbumFile>
    /**
     * Index into items of the current page, starting from the saved or argument position; only the
     * settled-scroll listener changes it afterwards.
     */
    private var lastVisiblePosition = 0

    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var likeAnimation: Animation

    /**
     * True between sending a like request and its success or error; onStop and onToggleLikeError
     * use it to decide whether to revert.
     */
    private var likeToggleReceiving = false
    /**
     * The item the pending toggle was applied to, which may differ from the current page by the
     * time a revert runs.
     */
    private var likeToggleItem: AlbumFile? = null
    private var zoomDisabledImage: TouchImageView? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // The enter transition waits until the adapter invokes the callback passed to it in
        // initRecyclerView.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val isCommentsAndLikesHidden = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        requireView().findViewById<LinearLayout>(R.id.likeLayout).visibleIf(!isCommentsAndLikesHidden)
        requireView().findViewById<LinearLayout>(R.id.commentsLayout).visibleIf(!isCommentsAndLikesHidden)

        setListeners()

        context?.run {
            requireView().findViewById<ImageView>(R.id.commentsButton).setImageDrawable(ContextCompat.getDrawable(this,
                    menuController.galleryTemplate.commentDrawable))
        }
        val shareStringResId = menuController.galleryTemplate.shareString
        // Null when the template has no share string, leaving the label empty.
        val shareStr = shareStringResId?.let { resources.getString(it) }
        requireView().findViewById<TextView>(R.id.shareText).text = shareStr

        initActionBar()

        // The presenter is created here, so every method that uses it is valid only after
        // onViewCreated.
        presenter = GalleryPagerPresenter(this, menuController)
        @Suppress("UNCHECKED_CAST")
        items = (arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>)

        // A saved page overrides the argument. Example: opened at 3, swiped to 5, view destroyed
        // then recreated: getCurrentPage returns 5, so 5 is used. After onDetach clears the key it
        // reports -1 and the argument position applies again.
        lastVisiblePosition = if (presenter.getCurrentPage(INTERNAL_POSITION_EXTRA) == -1) {
            arguments?.getInt(POSITION_EXTRA)!!
        } else {
            presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        }

        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

        // The recycler must be set up before handleTransitionStart, because getSharedElement reads
        // layoutManager.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)

        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd(lastVisiblePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets a recreated view reopen on the page the user last settled on.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the saved page so the next attach starts from the argument position.
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    // ------------------------------------
    // Transitions
    // ------------------------------------

    private fun handleTransitionStart(lastVisiblePosition: Int) {
        // When shared elements are mapped, zooming is turned off on the image of the starting
        // page; if that page is not laid out, nothing is disabled and the field stays null.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                zoomDisabledImage = getSharedElement(lastVisiblePosition)?.apply { disableZooming() }
            }
        })
    }

    private fun handleTransitionEnd(lastVisiblePosition: Int) {
        // A fixed delay stands in for a transition-end signal. Zooming is re-enabled only if the
        // fragment is resumed by then; otherwise it stays disabled.
        view?.postDelayed({
            if (isResumed) {
                zoomDisabledImage?.enableZooming()
            }
        }, ESTIMATED_TRANSITION_DURATION)
    }

    private fun getSharedElement(position: Int): TouchImageView? {
        val itemView = layoutManager.findViewByPosition(position)
        // Null if that page's item view is not laid out.
        return itemView?.findViewById(R.id.touchImage)
    }

    // ------------------------------------
    // End transitions
    // ------------------------------------

    open fun initActionBar() {
        toolbar?.run {
            initActionBar(menuController, this)
        }
    }

    private fun setListeners() {
        // The like is applied and shown at once, then the item is recorded and the pending flag
        // set before the request goes out, so an error or stop can revert exactly this item.
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")
            view?.preventMultipleClick()
            toggleLike()
            likeToggleItem = currentItem()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }

        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.preventMultipleClick()
            menuController.navigationController.goComments(currentItem())
        }

        // The share-count increment is requested before sharing starts and does not depend on
        // whether the share succeeds.
        requireView().findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            Timber.d("onShareClicked")
            view?.preventMultipleClick()
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val shareMessage = ShareMessageBuilder.createShareGalleryMessage(it.context,
                    menuController.appConfigStorage.appSettings.shareConfig.app)
            val albumFile = items[lastVisiblePosition]
            // Only VIDEO files are shared as video attachments; every other type is sent as an
            // image.
            val attachmentType =
                    when (albumFile.type) {
                        AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                        else -> ServerAttachmentType.IMAGE
                    }
            shareHelper = ShareHelper(this,
                    shareMessage,
                    ServerAttachment(attachmentTitle = albumFile.fileName, attachmentType = attachmentType),
                    menuController.fileRepository,
                    menuController.appConfigStorage.appBrand)
            shareHelper?.share()
        }
    }

    private fun initRecyclerView(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        // layoutManager is assigned only when a context exists; otherwise the next line would fail
        // on an uninitialized lateinit.
        context?.let { context -> layoutManager = ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        // When the first callback receives true, horizontal paging is turned off; false turns it
        // back on.
        adapter = GalleryPagerAdapter(menuController,
                { enable -> layoutManager.isScrollEnabled = !enable },
                { startPostponedEnterTransition() })
        adapter.addAll(items)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler))
        // Jumps to the start page without animation before any scroll event, so the listener does
        // not fire for it.
        requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)
        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Example: swipe from page 2 to 3 and let it settle: pos is 3, page 2 is rebound,
                // counters show item 3, and lastVisiblePosition becomes 3. A pos of -1 (no page
                // fully visible) or the same page is ignored.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && pos != lastVisiblePosition && pos != -1) {
                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(pos)
                    lastVisiblePosition = pos
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The result is forwarded once, then the helper is dropped, so later results are ignored.
        shareHelper?.let { helper ->
            helper.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.setTitle("")
        // Counts are read again from the current item each time the screen resumes.
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // A response still pending at stop reverts the local like. The flag is cleared first, so a
        // later error does not revert it a second time.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            revertLike()
        }
    }

    override fun getPresenter() = presenter as BasePresenter

    override fun isDrawerEnabled() = false

    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        // position must be a valid index into items.
        val item = items[position]
        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likeStringResId = menuController.galleryTemplate.likeString
        // The count serves both to pick the plural form and as the format argument. Without a
        // template string, the bare number is shown.
        val likesStr = likeStringResId?.run { resources.getQuantityString(this, item.amountOfLikes, item.amountOfLikes) }
        requireView().findViewById<TextView>(R.id.likesCount).text = likesStr ?: item.amountOfLikes.toString()
        requireView().findViewById<ImageView>(R.id.likeButton)
                .setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed else R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsStringResId = menuController.galleryTemplate.commentsString
        val countStr = commentsStringResId?.run { resources.getQuantityString(this, item.amountOfComments, item.amountOfComments) }
        requireView().findViewById<TextView>(R.id.commentsCount).text = countStr ?: item.amountOfComments.toString()
    }

    private fun toggleLike() {
        // revertLike undoes this by applying the same updateLikesInModel call again to the
        // recorded item.
        presenter.updateLikesInModel(currentItem())
        updateCounters(lastVisiblePosition)
    }

    private fun revertLike() {
        // The recorded item is reverted, but the counters refresh for the current page, which may
        // show a different item.
        likeToggleItem?.let { presenter.updateLikesInModel(it) }
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem() = items[lastVisiblePosition]

    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        // The flag is read before it is cleared, so only a request still pending triggers a
        // revert.
        val pending = likeToggleReceiving
        likeToggleReceiving = false
        context?.run { showErrorToast(this, errorId, errorMsg) }
        if (pending) {
            revertLike()
        }
    }

    override fun startLikeAnimation() {
        requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE
        // The listener is set again on each call, on the one shared Animation, and hides the
        // overlay when the animation ends.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        requireView().findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName

        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"

        /**
         * Milliseconds before zooming is re-enabled on the shared image.
         */
        private const val ESTIMATED_TRANSITION_DURATION = 1000L

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int) =
                Bundle().apply {
                    // The list must be Serializable at runtime, or this cast throws.
                    putSerializable(ITEMS_EXTRA, items as Serializable)
                    putInt(POSITION_EXTRA, pos)
                }
    }
}
