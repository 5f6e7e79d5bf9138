/*
 * Shows the comments for a feed post or gallery item in the Violet style, filling in the same
 * BaseCommentsFragment hooks as the Substance variant. When the view is created it sets up the
 * toolbar and status bar, tints the progress bar, send button and show-more text with the brand
 * color, and attaches a text watcher. It then adds dividers between comment rows and fills in the
 * description from a FeedModel argument. From then on the send button's tint follows the input:
 * brand color while the input is empty, a fixed blue otherwise. The feed-view factory maps each
 * type code to a Violet view class, and the newInstance overloads decide which argument is
 * present.
 */
package com.ralvevex.app13381.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13381.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.model.feed.TYPE_BOOKING
import com.ralvevex.app13381.util.extension.model.feed.TYPE_COUPON
import com.ralvevex.app13381.util.extension.model.feed.TYPE_EVENT
import com.ralvevex.app13381.util.extension.model.feed.TYPE_IMAGE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_MULTIPLE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_POST_UNAVAILABLE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_PRODUCT_IMAGE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_PRODUCT_VIDEO
import com.ralvevex.app13381.util.extension.model.feed.TYPE_TEXT_ONLY
import com.ralvevex.app13381.util.extension.model.feed.TYPE_VIDEO
import com.ralvevex.app13381.util.extension.model.feed.TYPE_YOUKU
import com.ralvevex.app13381.util.extension.model.feed.TYPE_YOUTUBE
import com.ralvevex.app13381.util.extension.model.feed.type
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.util.listener.SimpleTextWatcher
import com.ralvevex.app13381.view.ExpandableTextView
import com.ralvevex.app13381.view.feed.BaseFeedView
import com.ralvevex.app13381.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13381.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13381.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13381.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13381.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13381.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13381.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13381.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13381.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13381.view.feed.violet.VioletFeedVideoView
import kotlin.jvm.JvmStatic

class VioletCommentsFragment : BaseCommentsFragment() {
    override fun getLayoutRes() = R.layout.fragment_comments_violet

    /**
     * lazy builds the adapter once, on first access, and every later getCommentAdapter call on
     * this fragment object returns that same instance. menuController must therefore be usable by
     * the time of the first call.
     */
    private val violetCommentAdapter: BaseCommentAdapter by lazy {
        VioletCommentAdapter(menuController)
    }
    override fun getCommentAdapter() = violetCommentAdapter

    /**
     * Writes straight to the base toolbar, because this layout has no separate toolbar layout.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The statusBar view is looked up here, so fragment_comments_violet must declare that id.
        initVioletToolbarAndStatusBar(menuController, toolbar, view.findViewById(R.id.statusBar))
        // Sets the send button's first tint. The watcher added next only fires on later edits, so
        // without this call the button would keep its layout tint until the user first types.
        paintViews()
        initTextChangeListener()
        // Adds a divider between the vertically stacked comment rows, using the fragment's context
        // for the divider drawable.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Reads the same argument as the Substance variant. Gallery-item instances, or a null
        // description, leave the comment view unchanged.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.description?.let { description ->
            view.findViewById<ExpandableTextView>(R.id.comment).text = description
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object: SimpleTextWatcher() {
            // Recolors on every edit. For example, typing "a" turns the send icon blueberry blue,
            // and deleting back to an empty input returns it to the brand color.
            override fun afterTextChanged(s: Editable) {
                postCommentView.drawable.colorizeDrawable(if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    // context!! throws if a text change arrives while the fragment is detached.
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                })
            }
        })
    }

    /**
     * Applies the brand color to three views in one place, so the progress spinner, send icon and
     * show-more label start in the same color.
     */
    private fun paintViews() {
        val brandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    /**
     * Works like the Substance factory. The type code depends on whether an account exists.
     * Product image and product video share one view, YouTube and Youku share the hosting view,
     * and any other code throws IllegalArgumentException.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Feed type codes as returned by FeedModel.type()
        return when (feedModel.type(menuController.accountManager.isAccountExist)) {
            TYPE_TEXT_ONLY -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> VioletFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> VioletFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> VioletFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> VioletFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> VioletFeedCouponView(context!!).setMenuController(menuController)
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO -> VioletFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(feedModel: FeedModel) = VioletCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = VioletCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }

        /**
         * Evaluated once when the companion initializes, giving the class's simple name for use as
         * an identifying tag.
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName
    }

}
