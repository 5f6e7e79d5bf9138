/*
 * A comment row that, after the shared binding, shows its SubstanceCommentView's three-dots
 * control only on the logged user's comments, except the one being edited.
 */
package com.ralvevex.app13381.recycler.holder.comment

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.view.comment.SubstanceCommentView
import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View
                                 , menuController: MenuController)
    : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // A null editingCommentId means no comment is being edited, so ownership alone decides
        // whether the control is visible.
        containerView.findViewById<SubstanceCommentView>(R.id.commentView)
                .setThreeDotsVisible((editingCommentId == null || model.getId() != editingCommentId)
                        && isMyComment(model))
    }
}
