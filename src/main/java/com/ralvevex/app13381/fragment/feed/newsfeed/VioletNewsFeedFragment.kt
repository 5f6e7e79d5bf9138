/*
 * A news feed screen built on BaseNewsFeedFragment that supplies its own layout, menu and list
 * divider. After the base setup runs, it styles the base toolbar and a status bar view, then gives
 * the list a white background. The add-post menu item is visible only when the app settings allow
 * users to post. Picking it logs the tap and opens the new-post screen, then falls through to the
 * base handler.
 */
package com.ralvevex.app13381.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar: View by view(2131362964)

    override fun getLayoutResId(): Int = R.layout.fragment_news_feed_violet

    override fun getMenuResource(): Int = R.menu.menu_feed_violet

    companion object {

        val TAG: String = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): VioletNewsFeedFragment = VioletNewsFeedFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the base toolbar is available to be styled along with the status
        // bar.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // Titles are written straight to the base toolbar.
        toolbar.setTitle(title)
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // context!! fails when the fragment is detached, and the drawable is given as-is to the
        // decorator.
        val divider = ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet)
        return LineDividerItemDecorator(divider)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val postFeedItem = menu.findItem(R.id.menu_item_add_feed)
        // The item's visibility is refreshed each time the menu is prepared.
        hidePostFeedIfNeed(postFeedItem)
    }

    private fun hidePostFeedIfNeed(menuItem: MenuItem) {
        menuItem.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.tag(TAG).v("onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }

        // Every tap, including add-post, returns the base handler's result.
        return super.onOptionsItemSelected(item)
    }
}
