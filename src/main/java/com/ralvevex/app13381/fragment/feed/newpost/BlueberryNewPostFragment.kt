/*
 * Blueberry variant of the essential-style new-post screen, supplying its own layout and
 * link-preview view. It tints the send icon with the brand color once the view exists.
 * initSendImageColor then switches the icon to blueberry blue while the description is non-empty,
 * and back to the brand color when it is empty.
 */
package com.ralvevex.app13381.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.view.feed.BaseNewPostOgView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_blueberry

    override fun getOgView(): BaseNewPostOgView {
        return BlueberryNewPostOgView(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs first so the grey icon set by the parent class is in place before it is
        // tinted.
        super.onViewCreated(view, savedInstanceState)
        val drawable = sendImage.drawable
        colorizeDrawable(drawable, menuController.brandColor)
    }

    override fun initSendImageColor(desc: String) {
        val brandColor = if (desc.isNotEmpty())
            ContextCompat.getColor(context!!,
                R.color.blueberry_blue_color) else menuController.brandColor
        val drawable = sendImage.drawable
        colorizeDrawable(drawable, brandColor)
    }

    companion object {
        /**
         * editingFeed may be null, which means a new post rather than an edit. It is stored under
         * the base class's argument key.
         */
        @JvmStatic fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            val fragment = BlueberryNewPostFragment()
            val bundle = Bundle()
            bundle.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = bundle
            return fragment
        }
    }
}
