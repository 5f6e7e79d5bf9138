/*
 * A comments screen in the blueberry style. The two factories store either a FeedModel or an
 * AlbumFile in the arguments Bundle. After the inherited setup, onViewCreated styles the toolbar
 * and status bar and paints the progress bar, post icon and show-more text in the brand color. It
 * then adds a watcher that recolors the post icon as the text changes, and shows the feed
 * description when a FeedModel was supplied. getBaseFeedView builds a feed view for the feed's
 * type and gives it the shared menuController.
 */
package com.ralvevex.app13381.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.recycler.adapter.comment.BlueberryCommentAdapter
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
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.listener.SimpleTextWatcher
import com.ralvevex.app13381.view.ExpandableTextView
import com.ralvevex.app13381.view.feed.BaseFeedView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {

    companion object {

        /**
         * This is the class's simple name, for use as a fragment tag.
         */
        val TAG: String = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()

            val args = Bundle()
            // Only one of the two argument keys is set per instance. onViewCreated reads only this
            // key, so a fragment built from an AlbumFile shows no description here.
            args.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = args

            return fragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()

            val args = Bundle()
            args.putParcelable(BaseCommentsFragment.EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = args

            return fragment
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Each call builds a new adapter that is bound to the same menuController.
     */
    override fun getCommentAdapter(): BlueberryCommentAdapter {
        return BlueberryCommentAdapter(menuController)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_comments_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The inherited setup runs first. The styling below uses inherited views such as toolbar,
        // progressBar and postCommentView.
        super.onViewCreated(view, savedInstanceState)

        // requireView throws IllegalStateException if the fragment has no view.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Call order matters here. paintViews gives the post icon the brand color first, and the
        // watcher added next only recolors it on later text changes.
        paintViews()
        initTextChangeListener()

        // If the argument is missing or the description is null, the comment view keeps its layout
        // text.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let { feed ->
            feed.description?.let {
                requireView().findViewById<ExpandableTextView>(R.id.comment).text = it
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                // Example: typing the first character turns the icon blue, and deleting every
                // character brings back the brand color.
                val color = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    // context!! throws if the text changes while the fragment is detached.
                    ContextCompat.getColor(this@BlueberryCommentsFragment.context!!, R.color.blueberry_blue_color)
                }
                // This tints the same drawable that paintViews colored, so the last call wins.
                postCommentView.drawable.colorizeDrawable(color)
            }
        })
    }

    private fun paintViews() {
        val brandColor = menuController.brandColor

        // Only the indeterminate drawable is tinted.
        val progressDrawable = progressBar.indeterminateDrawable
        progressDrawable.colorizeDrawable(brandColor)

        val postDrawable = postCommentView.drawable
        postDrawable.colorizeDrawable(brandColor)

        showMore.setTextColor(brandColor)
    }

    /**
     * Maps the numeric feed type to its view. TYPE_PRODUCT_IMAGE and TYPE_PRODUCT_VIDEO share the
     * product view, and TYPE_YOUTUBE and TYPE_YOUKU share the video-hosting view. Any other value
     * throws IllegalArgumentException, and context!! throws if the fragment is not attached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The type is resolved with the account-existence flag, so the same feed can get a
        // different view depending on that flag.
        return when (feedModel.type(menuController.accountManager.isAccountExist)) {
                TYPE_TEXT_ONLY ->
                        BlueberryFeedTextOnlyView(context!!)
                                .setMenuController(menuController)
                TYPE_IMAGE ->
                        BlueberryFeedImageView(context!!)
                                .setMenuController(menuController)
                TYPE_VIDEO ->
                        BlueberryFeedVideoView(context!!)
                                .setMenuController(menuController)
                TYPE_MULTIPLE ->
                        BlueberryFeedMultipleView(context!!)
                                .setMenuController(menuController)
                TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO ->
                        BlueberryFeedProductView(context!!)
                                .setMenuController(menuController)
                TYPE_POST_UNAVAILABLE ->
                        BlueberryFeedUnavailableView(context!!)
                                .setMenuController(menuController)
                TYPE_YOUTUBE, TYPE_YOUKU ->
                        BlueberryFeedVideoHostingView(context!!)
                                .setMenuController(menuController)
                TYPE_BOOKING ->
                        BlueberryFeedBookingView(context!!)
                                .setMenuController(menuController)
                TYPE_EVENT ->
                        BlueberryFeedEventView(context!!)
                                .setMenuController(menuController)
                TYPE_COUPON ->
                        BlueberryFeedCouponView(context!!)
                                .setMenuController(menuController)
                else -> throw IllegalArgumentException("Feed type is not support")
            }
    }
}
