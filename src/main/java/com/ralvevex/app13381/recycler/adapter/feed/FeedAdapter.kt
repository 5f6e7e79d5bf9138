package com.ralvevex.app13381.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate

/**
 * The news feed list, drawn with the feed section's template.
 */
class FeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate = menuController.feedTemplate
}
