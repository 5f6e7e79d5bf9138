/*
 * Builds a vertical feed item from a subclass layout and looks up its optional user-info and
 * open-graph children. Callers chain setMenuController, and optionally withLikeAnimation, before
 * calling bindModel. bindModel then passes the model, controller and animation to each child that
 * exists. socialOptionsView is never looked up here, so it stays null unless init() or outside
 * code sets it.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.feed.FeedModel

abstract class BaseFeedView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    protected var userInfoView: BaseFeedUserInfoView? = null
    protected var ogiView: BaseOgiView? = null
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected var likeAnimation: Animation? = null

    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    init {
        orientation = LinearLayout.VERTICAL

        // Inflation and init() run in the superclass constructor, before subclass property
        // initializers, so overrides of getLayoutId and init see those fields uninitialized.
        LinearLayout.inflate(context, getLayoutId(), this)
        // The nullable cast lets layouts without user_info leave this null, and bindModel then
        // skips it.
        userInfoView = findViewById(R.id.user_info) as BaseFeedUserInfoView?
        ogiView = findViewById(R.id.ogi_view) as BaseOgiView?
        init()
    }

    protected abstract fun getLayoutId(): Int

    protected open fun init() {}

    /**
     * Must be called before bindModel, which reads the controller for every child and for the app
     * settings.
     */
    fun setMenuController(menuController: MenuController) : BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun withLikeAnimation(likeAnimation: Animation) : BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    open fun bindModel(model: FeedModel) {
        feedModel = model
        userInfoView?.let {
            it.withMenuController(menuController)
            it.bindModel(model)
        }

        socialOptionsView?.let {
            it.setLikeAnimation(likeAnimation)
            it.setMenuController(menuController)
            // Comments and likes are shown unless the app settings hide them.
            it.setCommentsAndLikeVisibility(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            it.bindModel(model)
        }

        ogiView?.let {
            it.bindModel(model.openGraph)
            // feedModel is read when the photo is clicked, so the listener uses whichever model
            // was bound most recently.
            it.setOnPhotoClickedListener { view -> menuController.navigationController.goImageFullScreen(view as ImageView, feedModel.openGraph?.image!!) }
        }
    }
}
