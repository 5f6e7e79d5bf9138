package com.ralvevex.app13381.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.view.VideoHostingView
import timber.log.Timber

/**
 * This class is responsible for showing the images and videos of a list of [GeekFile]s in a
 * [androidx.viewpager.widget.ViewPager], using a layout with a [android.widget.ViewFlipper],
 * an ImageView and a [VideoHostingView] inside.
 */
class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /**
     * The play button animation is tied to the first VIDEO page instantiated. A request made
     * before that page exists is stored in shouldShowPendingAnimation.
     */
    private var isFirstInstantiated: Boolean = false
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    private var shouldShowPendingAnimation: Boolean = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Get the layout inflater, inflate the PhotosAdapter root view tree and link its associated
        // ImageView and VideoHostingView
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButtonContainer = view.findViewById<View>(R.id.play_button_container)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val viewFlipper = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        val videoHostingView = view.findViewById<VideoHostingView>(R.id.webView)

        // If we are on LOLLIPOP or higher APIs set the transition name in order to work
        // with shared element transitions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transitionName =
                if (position == 0) {
                    container.resources.getString(R.string.transition_name_product_image)
                } else {
                    "dummy_transition"
                }
            imageView.transitionName = transitionName
        }

        // Handle media type-based logic
        val file = files[position]
        when (file.type) {
            ServerAttachmentType.IMAGE -> instantiateImageType(file, imageView)

            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")

                // Only the first VIDEO page builds the runnable. If the animation was already
                // requested, it runs as soon as that page exists.
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true

                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    if (shouldShowPendingAnimation) {
                        pendingPlayButtonAnimation?.run()
                    }
                }

                // Make play_button_container visible
                playButtonContainer.visible()

                // Load imageView source
                instantiateImageType(file, imageView)
            }

            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", file.type)
                viewFlipper.showNext()

                // Set and load the url string in the current VideoHostingView
                file.url?.run {
                    videoHostingView.setupWebView(this, file.type)
                }

                // Make play_button_container visible
                playButtonContainer.visible()

                // Load imageView source
                instantiateImageType(file, imageView)
            }

            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imageView.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }

        // The inflated view itself is the page key that isViewFromObject and destroyItem compare
        // against.
        container.addView(view, 0)
        return view
    }

    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        // Load imageView source
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(imageView, file.imageName, R.drawable.image_placeholder)
        imageView.setOnClickListener {
            // Reports the pager's current item rather than this page's position. The two agree
            // when the visible page is tapped.
            onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem)
        }
    }

    /**
     * Runs the pending [PlayButtonAnimationRunnable] if there is one, otherwise flags this
     * request to be launched later, at [instantiateItem] time.
     */
    fun showPlayButtonAnimation() {
        // A stored runnable runs once and is then dropped. With none stored, the request is
        // remembered for the first VIDEO page.
        pendingPlayButtonAnimation?.run {
            run()
            pendingPlayButtonAnimation = null
        } ?: run {
            shouldShowPendingAnimation = true
        }
    }

    override fun getCount(): Int {
        return files.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    /**
     * This class shows the play button [View] scaled down to zero and then, in a posted
     * runnable, animates it up to its full size.
     */
    private class PlayButtonAnimationRunnable(private val mPlayButtonContainer: View) : Runnable {

        override fun run() {
            // The button is made visible at zero scale first, and the scale-up is posted so it
            // starts from that state on a later frame.
            mPlayButtonContainer.scaleX = 0.0f
            mPlayButtonContainer.scaleY = 0.0f
            mPlayButtonContainer.visibility = View.VISIBLE
            mPlayButtonContainer.post(Runnable {
                mPlayButtonContainer.animate().scaleX(1.0f).scaleY(1.0f)
            })
        }
    }
}
