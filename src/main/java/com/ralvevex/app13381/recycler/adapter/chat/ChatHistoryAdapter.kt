/*
 * Lists chat conversations and inflates each row from the layout the current main template names.
 * A full bind draws the whole conversation. A partial bind that carries ChatMessageReceivedEvent
 * payloads only passes each event's message to the existing holder, so that row is updated in
 * place.
 */
package com.ralvevex.app13381.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13381.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    /**
     * Returns the backing list itself, not a copy. Edits made through it change what is shown
     * without any notify call.
     */
    val conversations get() = items

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Payloads of other types are dropped. If none match, the holder is left as it was.
            val statusPayloads = payloads.filter { it is ChatMessageReceivedEvent }.map { it as ChatMessageReceivedEvent }
            statusPayloads.forEach { holder.receiveNewMessage(it.chatMessage) }
        } else {
            holder.bind(items[position])
        }
    }

    fun addAll(conversationModels: List<ChatConversationModel>) {
        this.items.clear()
        this.items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(menuController.mainTemplate.getConversationItemLayoutId(), parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
