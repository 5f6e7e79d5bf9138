/*
 * A news feed screen built on BaseNewsFeedFragment that supplies its own layout, menu, list
 * divider and toolbar. After the base view setup runs, it wires a separate toolbar layout to the
 * menu controller and gives the list a white background. Title updates go to that toolbar layout.
 * The add-post menu item is shown only when the app settings allow users to post, and picking it
 * opens the new-post screen.
 */
package com.ralvevex.app13381.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(2131362987)

    override fun getLayoutResId(): Int = R.layout.fragment_news_feed_substance

    override fun getMenuResource(): Int = R.menu.menu_feed_substance

    companion object {

        val TAG: String = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): SubstanceNewsFeedFragment = SubstanceNewsFeedFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first, so toolbar and recycler are ready to use below.
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the toolbar layout, not to the base toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // context!! throws if the fragment is not attached, so this must run while it is attached.
        val itemDecoration = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))

        return itemDecoration
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val postFeedItem = menu.findItem(R.id.menu_item_add_feed)
        // Visibility is recomputed each time the menu is prepared, so it tracks the current
        // settings.
        hidePostFeedIfNeed(postFeedItem)
    }

    private fun hidePostFeedIfNeed(menuItem: MenuItem) {
        menuItem.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.tag(TAG).v("onNewPostClicked")
                // There is no early return here; the result from super is still returned.
                menuController.navigationController.goNewPost()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
