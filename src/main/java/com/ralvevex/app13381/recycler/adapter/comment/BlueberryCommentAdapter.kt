/*
 * Comment adapter that builds each holder by inflating the blueberry comment layout with the
 * parent's context, without attaching it to the parent. Each holder also gets the shared menu
 * controller.
 */
package com.ralvevex.app13381.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.comment.BlueberryCommentViewHolder

class BlueberryCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BlueberryCommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_blueberry, parent, false), menuController)
}
