/*
 * A shared base for comment rows. bind passes the image downloader, the menu controller and the
 * model to the BaseCommentView found under R.id.commentView. isMyComment lets subclasses decide
 * whether owner-only controls appear.
 */
package com.ralvevex.app13381.recycler.holder.comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(private val root: View
                                     , protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    open fun bind(model: CommentModel
                  , editingCommentId: Int?) {
        with(root.findViewById<BaseCommentView>(R.id.commentView)) {
            setImageDownloader(menuController.imageDownloader)
            setMenuView(menuController)
            setData(model)
        }
    }

    /**
     * This compares the owner's id with loggedUserId. A comment with no owner produces a null id
     * on the left side.
     */
    protected fun isMyComment(model: CommentModel): Boolean {
        return model.getCommentOwner()?.getId() == menuController.loggedUserId
    }
}
