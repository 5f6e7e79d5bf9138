/*
 * Shows a member's full name and avatar. Taps go to the search screen's listener as a request to
 * create a conversation with that member.
 */
package com.ralvevex.app13381.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.getFullName
import com.ralvevex.app13381.recycler.adapter.chat.ChatSearchAdapter

/**
 * A member without a conversation yet; a tap starts one.
 */
class ChatSearchUserViewHolder(root: View,
                               private val menuController: MenuController,
                               private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userNameTv: TextView = root.findViewById(R.id.user_name)

    fun bind(model: NewUserConversationModel) {
        userNameTv.text = getFullName(model)
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.imageName, R.drawable.placeholder_user_image)
        // Set on every bind so the lambda captures the current model. A recycled holder replaces
        // its old listener rather than adding a second one.
        itemView.setOnClickListener { onSendMessageClickListener.onCreateConversationClicked(model) }
    }
}
