/*
 * Keeps all behaviour of BaseFeedAdapter and only makes getFeedTemplate return the controller's
 * profile feed template.
 */
package com.ralvevex.app13381.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {
    override fun getFeedTemplate(): AbstractFeedTemplate = menuController.profileFeedTemplate
}
