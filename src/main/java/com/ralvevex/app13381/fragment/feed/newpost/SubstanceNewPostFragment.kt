/*
 * Builds the substance-styled new-post screen on top of BaseNewPostFragment. The companion creates
 * an instance whose arguments hold the optional feed being edited. The overrides give the base
 * class its layout, a two-column grid layout manager, a substance og view and a way to set the
 * title. onViewCreated sets the send icon and wires the substance toolbar before handing over to
 * the base class.
 */
package com.ralvevex.app13381.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.feed.BaseNewPostOgView
import com.ralvevex.app13381.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {
    
    companion object {
        val TAG: String = SubstanceNewPostFragment::class.java.simpleName
        
        /**
         * Grid span for attachments: with the default vertical orientation, items fill rows two at
         * a time, so five attachments take three rows.
         */
        private const val ATTACHMENT_COLUMN_COUNT = 2
        
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            return SubstanceNewPostFragment().apply {
                arguments = bundleOf(
                    Pair(EDITING_FEED_EXTRA, editingFeed)
                )
            }
        }
    }

    override val layoutRes = R.layout.fragment_new_post_substance

    

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)
    }

    override fun getOgView(): BaseNewPostOgView {
        // context!! throws if the fragment is not attached, so this may only be called while it is
        // attached.
        return SubstanceNewPostPostOgView(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag(TAG).v("onViewCreated")
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        
        menuController.initSubstanceToolbar(requireView().findViewById(R.id.substanceToolbar), toolbar)
        // The substance toolbar is wired before super runs, so it is already set up when the base
        // onViewCreated executes.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // Looks the toolbar up on every call, and requireView throws before the view exists, so
        // titles can only be set after onCreateView.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    
}
