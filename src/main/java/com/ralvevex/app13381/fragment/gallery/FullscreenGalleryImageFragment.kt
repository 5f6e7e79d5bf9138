/*
 * Shows one gallery image full screen, reading its link from the arguments that newInstance puts
 * in and handing it to the host activity's image downloader once the view exists. The lifecycle
 * order matters: onAttach takes the contract from the activity, onCreate reads the link, and
 * onViewCreated uses both to start the download. When the page stops being visible to the user,
 * any zoom on the image is reset.
 */
package com.ralvevex.app13381.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.util.extension.android.castActivity

import kotlinx.android.synthetic.main.fullscreen_image_item.*
import kotlinx.android.synthetic.main.fullscreen_image_item.view.*

import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Set in onCreate from the fragment arguments; if no link was supplied, it is an empty string
     * rather than null.
     */
    private lateinit var imageLink: String

    /**
     * Taken from the host activity in onAttach, so the activity must implement BaseContract.
     */
    private lateinit var baseContract: BaseContract

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
        = inflater.inflate(R.layout.fullscreen_image_item, container, false)

    /**
     * A pager calls this as pages move on and off screen; the view may not exist yet, so every
     * access is null-safe.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.touchImage}")
        if (!isVisibleToUser) {
            view?.touchImage?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onAttach and onCreate, so baseContract and imageLink are both set by the time
        // the download starts into touchImage.
        baseContract.imageDownloader.downloadArtyGeekImage(touchImage, imageLink, R.drawable.image_placeholder_black)
    }

    companion object {
        private val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            val fragment = FullscreenGalleryImageFragment()

            val args = Bundle()
            args.putString(IMAGE_LINK_EXTRA, imageLink)
            fragment.arguments = args

            return fragment
        }
    }
}
