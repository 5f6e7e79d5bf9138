/*
 * A feed screen variant that gives BaseNewsFeedFragment its own menu, layout and item spacing.
 * After the base setup, it styles the toolbar and status bar and wires up a new-post button. The
 * button's visibility and brand-color tint both follow the presenter's canUserPostFeed. A click on
 * it goes to the navigation controller's new-post screen.
 */
package com.ralvevex.app13381.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val newPostBtn: View by view(R.id.newPostButton)

    override fun getMenuResource(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_news_feed_blueberry
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first. The toolbar, presenter and menuController used below are
        // inherited from BaseNewsFeedFragment.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        newPostBtn.visibleIf(presenter.canUserPostFeed())
        // The tint is applied only when posting is allowed, but the click listener is attached
        // either way.
        if (presenter.canUserPostFeed()) newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        newPostBtn.setOnClickListener(this::onNewPostClicked)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // Inserts vertical space between feed items in the list.
        return VerticalSpaceItemDecoration(context)
    }

    private fun onNewPostClicked(view: View) {
        Timber.tag(TAG).v("onNewPostClicked")
        menuController.navigationController.goNewPost()
    }

    companion object {
        val TAG: String = BlueberryNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): BlueberryNewsFeedFragment {
            return BlueberryNewsFeedFragment()
        }
    }

}
