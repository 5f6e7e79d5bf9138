/*
 * Shows conversations, users and one delimiter row in a single search list, each drawn with its
 * own template layout and holder. Each non-null model reports its own view type, and a null entry
 * maps to DELIMETER_VIEW_TYPE. The two add...List methods replace the list and the two pagination
 * methods append to it. Clicks in conversation and user rows go to the OnSendMessageClickListener
 * passed in.
 */
package com.ralvevex.app13381.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app13381.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app13381.recycler.holder.chat.ChatSearchUserViewHolder

import timber.log.Timber

class ChatSearchAdapter(val menuController: MenuController,
                        private val onSendMessageClickListener: OnSendMessageClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable entries let the delimiter sit in the same list as both model types, and list order
     * is display order.
     */
    private val chatSearchModels = mutableListOf<BaseChatSearchModel?>()

    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        this.chatSearchModels.clear()
        this.chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        this.chatSearchModels.clear()
        this.chatSearchModels.addAll(userConversations)
        notifyDataSetChanged()
    }

    /**
     * Appends after whatever is already present, including a delimiter. Calling addDelimeter and
     * then this method places the new users below the delimiter.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        this.chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        this.chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    // A null entry stands for the delimiter row
    fun addDelimeter() {
        Timber.d("addDelimeter")
        // The contains check keeps at most one delimiter, so a second call does nothing. No notify
        // is sent here, so the row appears when a later change notification runs.
        if (!this.chatSearchModels.contains(null)) {
            this.chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View
        return when(viewType) {
            CONVERSATION_VIEW_TYPE -> {
                view = layoutInflater.inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(),
                        parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                view = layoutInflater.inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(),
                        parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> {
                view = layoutInflater.inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(),
                        parent, false)
                ChatSearchDelimeterViewHolder(view)
            }
            else -> throw IllegalArgumentException("View type not found")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        val model = chatSearchModels[position]
        // The delimiter type has no branch because its holder gets no data. The casts rely on each
        // model matching the view type it reported, so a model that reports 0 must be a
        // ChatConversationModel.
        when(viewType) {
            CONVERSATION_VIEW_TYPE -> {
                (holder as ChatSearchConversationViewHolder).bind((model as ChatConversationModel))
            }
            USER_VIEW_TYPE -> {
                (holder as ChatSearchUserViewHolder).bind(model as NewUserConversationModel)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For the list [conversation, null, user], this returns the conversation's viewType, then
        // 2, then the user's viewType.
        return chatSearchModels[position]?.viewType ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount() = chatSearchModels.size

    interface OnSendMessageClickListener {
        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
    }

    companion object {
        /**
         * These two values are public. The delimiter value stays private and is reached only
         * through a null entry.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

}
