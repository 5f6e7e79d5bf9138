/*
 * Comment adapter that builds each row in code rather than from a layout. A new VioletCommentView
 * is given the commentView id and RecyclerView layout params: full width and content height. The
 * view is then wrapped in a holder together with the menu controller, so each row spans the list
 * and grows with its text.
 */
package com.ralvevex.app13381.recycler.adapter.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13381.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app13381.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder =
            VioletCommentViewHolder(VioletCommentView(parent.context)
                    .apply {
                        id = R.id.commentView
                        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                    }
                    , menuController)
}
