/*
 * Builds the violet new-post screen on the essential-style base. The companion stores the optional
 * feed being edited in the arguments. onViewCreated tints the send icon grey and shows the stored
 * account's user name. initSendImageColor later switches the icon between grey and green depending
 * on whether the given text is empty.
 */
package com.ralvevex.app13381.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.account.acountmodel.userName
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.feed.BaseNewPostOgView
import com.ralvevex.app13381.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {
    
    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            return VioletNewPostFragment().apply {
                arguments = bundleOf(
                    Pair(EDITING_FEED_EXTRA, editingFeed)
                )
            }
        }
    }

    override val layoutRes = R.layout.fragment_new_post_violet

    private val userNameView: TextView by view(R.id.userName)

    

    override fun getOgView(): BaseNewPostOgView {
        return VioletNewPostOgView(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first here, so the base setup is complete before sendImage and userNameView
        // are touched.
        super.onViewCreated(view, savedInstanceState)
        
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))
        
        val account = menuController.accountManager.restoreAccount()
        // Shows the UNKNOWN string when restoreAccount returns null or userName() yields null.
        userNameView.text =  account?.userName() ?: getString(R.string.UNKNOWN)
    }

    override fun initSendImageColor(desc: String) {
        val color: Int
        
        // An empty desc ("") picks violet_grey, and any other text such as "hi" picks
        // violet_green, so the icon turns green once something is typed.
        color = if (desc.isEmpty()) ContextCompat.getColor(context!!, R.color.violet_grey)
                else ContextCompat.getColor(context!!, R.color.violet_green)
        
        sendImage.drawable.colorizeDrawable(color)
    }

   
}
