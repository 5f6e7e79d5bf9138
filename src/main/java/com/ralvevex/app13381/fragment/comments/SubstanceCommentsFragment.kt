/*
 * Shows the comments for one feed post or gallery item in the Substance style by filling in the
 * hooks BaseCommentsFragment calls. It supplies a SubstanceCommentAdapter, the Substance layout,
 * toolbar setup and a factory that turns a FeedModel into the matching Substance feed view.
 * Callers create it through one of the two newInstance overloads, which put either the FeedModel
 * or the AlbumFile into the arguments bundle. onViewCreated later reads the FeedModel back to fill
 * in the description text. Title changes go to the SubstanceToolbarLayout in the inflated view
 * rather than to the base toolbar.
 */
package com.ralvevex.app13381.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13381.recycler.adapter.comment.SubstanceCommentAdapter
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
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.ExpandableTextView
import com.ralvevex.app13381.view.feed.BaseFeedView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceCommentsFragment : BaseCommentsFragment() {
    /**
     * Builds a new adapter on every call, so repeated calls never share one instance. It passes
     * menuController so the comment rows use the same controller as the rest of the screen.
     */
    override fun getCommentAdapter(): BaseCommentAdapter =
        SubstanceCommentAdapter(menuController)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands initSubstanceToolbar both the SubstanceToolbarLayout found in this fragment's
        // layout and the base toolbar, together with the menu controller.
        initSubstanceToolbar(menuController,
                view.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar), toolbar)
        // Only the FeedModel overload of newInstance stores EXTRA_FEED_MODEL. For a gallery item,
        // or a model with a null description, the null-aware chain stops and the comment view
        // keeps the text it has in the layout.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.description?.let { description ->
            view.findViewById<ExpandableTextView>(R.id.comment).text = description
        }
    }

    override fun setToolbarTitle(title: String) {
        // view!! throws if this runs before the view is created or after it is destroyed, so the
        // title may only be set while the view exists.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    /**
     * The type code depends on whether an account exists, so the same post can map to different
     * views. TYPE_PRODUCT_IMAGE and TYPE_PRODUCT_VIDEO share the product view, TYPE_YOUTUBE and
     * TYPE_YOUKU share the video-hosting view, and any other code throws.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Feed type codes as returned by FeedModel.type()
        return when (feedModel.type(menuController.accountManager.isAccountExist)) {
            // Each branch builds a fresh view with context!!, which throws unless the fragment is
            // attached.
            TYPE_TEXT_ONLY -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO -> SubstanceFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    /**
     * This layout must contain the substanceToolbar and comment ids, because onViewCreated and
     * setToolbarTitle look them up by id.
     */
    override fun getLayoutRes(): Int =
        R.layout.fragment_comments_substance

    companion object {
        /**
         * Lets Java callers write SubstanceCommentsFragment.newInstance(...) without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel) = SubstanceCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = SubstanceCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }
    }
}
