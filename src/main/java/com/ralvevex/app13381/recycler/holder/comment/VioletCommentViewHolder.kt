/*
 * A comment row whose root view is itself the VioletCommentView, so containerView is used directly
 * instead of through a lookup.
 */
package com.ralvevex.app13381.recycler.holder.comment

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.view.comment.VioletCommentView
import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(override val containerView: VioletCommentView
                              , menuController: MenuController)
    : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // The three-dots control is shown only on own comments and is hidden on the comment whose
        // id equals editingCommentId.
        containerView.setThreeDotsVisible((editingCommentId == null || model.getId() != editingCommentId)
                && isMyComment(model))
    }
}
