/*
 * Comment adapter that builds each holder by inflating the substance comment layout with the
 * parent's context, without attaching it to the parent. The shared menu controller is passed on to
 * each holder.
 */
package com.ralvevex.app13381.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SubstanceCommentViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_comment_substance, parent, false), menuController)
}
