/*
 * Shows a video from a hosting service full screen in an embedded web view. newInstance stores the
 * URL and the hosting type in the arguments, and onViewCreated reads them back to configure the
 * view.
 */
package com.ralvevex.app13381.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.file.ServerAttachmentType

import kotlinx.android.synthetic.main.fragment_fullscreen_web_view.view.*

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, the web view is left unconfigured; the hard cast needs the type to
        // have been stored by newInstance.
        arguments?.let { args ->
            view.videoHostingView.setupWebView(
                args.getString(VIDEO_HOSTING_URL_EXTRA),
                args.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType
            )
        }
    }

    companion object {
        private val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"
        private val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType): FullscreenGalleryVideoHostingFragment {
            val fragment = FullscreenGalleryVideoHostingFragment()

            val args = Bundle()
            args.putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
            args.putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            fragment.arguments = args

            return fragment
        }
    }
}
