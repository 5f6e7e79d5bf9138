/*
 * Presents chat history. It takes its chat repository and notification handler from the menu
 * controller and passes repository results straight to the view.
 */
package com.ralvevex.app13381.fragment.chat.history

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.ChatRepository
import com.ralvevex.app13381.component.notification.NotificationHandler

class ChatHistoryPresenter(private val view: ChatHistoryContract.View,
                           menuController: MenuController) : ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    /**
     * Loads conversations within the presenter's coroutine context. Success hands the list to the
     * view, and failure passes the error id and message on unchanged.
     */
    override fun requestChatHistory() {
        chatRepository.getConversations(coroutineContext,
                { chatConversations -> view.onConversationsReceived(chatConversations) },
                { errorId, msg -> view.onConversationsError(errorId, msg) })
    }

    /**
     * A null chat id is ignored, so registerChat(null) calls nothing on the notification handler.
     */
    override fun registerChat(chatId: String?) {
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }
}
