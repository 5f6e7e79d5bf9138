/*
 * Binds one comment model to an avatar, user name, date and text inside a vertical layout whose
 * resource id is chosen by the subclass. The layout is inflated in init, so the id-bound views
 * exist before setData runs. The image downloader and menu controller are injected through
 * separate setters. The downloader is optional, but the controller must be set before a client's
 * name or avatar is tapped.
 */
package com.ralvevex.app13381.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.comment.commentmodel.isClient
import com.ralvevex.app13381.util.getFullSpaceDateTime
import com.ralvevex.app13381.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13381.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

open class BaseCommentView(
        val layoutId: Int,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    protected val userLogoView by view<CircleImageView>(R.id.user_logo)
    protected val userNameView by view<TextView>(R.id.user_name)
    protected val dateView by view<TextView>(R.id.date)
    protected val commentView by view<TextView>(R.id.user_comment)

    /**
     * Stays null until setImageDownloader is called; until then, setData does not load a remote
     * avatar.
     */
    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    init {
        orientation = VERTICAL
        View.inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    open fun setData(model: CommentModel) {
        // A missing owner and an empty image name both fall back to the user placeholder drawable.
        if (model.commentOwner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView, model.commentOwner?.imageName, R.drawable.image_placeholder)
        }
        // Only client comments get profile navigation, and the name and avatar share one listener.
        // At tap time the listener needs a non-null controller and owner id, otherwise the !!
        // throws.
        if (model.isClient()) {
            val listener = View.OnClickListener {
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(listener)
            userLogoView.setOnClickListener(listener)
        }
        // A null owner or a null user name shows the UNKNOWN string.
        userNameView.text = model.commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = getFullSpaceDateTime(model.createdOn)
        commentView.text = model.text
        // Runs after the text is set, so it works on the new comment.
        commentView.makeTextViewWithHyperlink()
    }
}
