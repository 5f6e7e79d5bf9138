/*
 * Plays one gallery file full screen. newInstance stores the file as a parcelable argument, and
 * the hosting activity supplies the player style through its feed template. Playback of the file's
 * video name starts as soon as the view is created.
 */
package com.ralvevex.app13381.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.view.videoplayer.PlayerOwnerPlayerView

import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment() {

    private lateinit var baseContract: BaseContract

    private var file: GeekFile? = null

    companion object {
        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            val fragment = FullscreenGalleryVideoFragment()
            fragment.arguments = fragment.getBundle(geekFile)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        arguments?.let {
            file = it.getParcelable(ARTYGEEK_FILE_EXTRA)
        }
        // The cast throws if the host activity does not implement BaseContract. onViewCreated
        // depends on this field being set first.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // If no argument was supplied, geekFile is null and play receives a null video name.
        val geekFile = arguments?.getParcelable(ARTYGEEK_FILE_EXTRA) as GeekFile?
        val videoView: PlayerOwnerPlayerView = requireView().findViewById(R.id.videoView)
        videoView.setStyle(baseContract.feedTemplate.getVideoViewStyle(baseContract, requireActivity()))
        videoView.play(geekFile?.videoName)
    }

    /**
     * Writes the file under the same key that onCreate and onViewCreated read back.
     */
    protected fun getBundle(file: GeekFile): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(ARTYGEEK_FILE_EXTRA, file)
        return bundle
    }
}
