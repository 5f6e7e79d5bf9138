/*
 * Shared setup for the essential-style new-post screens: a horizontal attachment list, a grey send
 * icon and styled toolbar and status bar. All of it is applied before the base class's
 * onViewCreated runs.
 */
package com.ralvevex.app13381.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    protected val statusBar: View by view(R.id.status_bar)

    /**
     * Horizontal and not reversed, so attachments run left to right in a single row.
     */
    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * The icon and toolbar styling come before the super call, so the base setup starts with them
     * already in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
