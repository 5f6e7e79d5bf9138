package com.ralvevex.app13381.model.chat.search

/**
 * A row of the chat search: 0 a conversation, 1 a user to start one with (ChatSearchAdapter's
 * CONVERSATION_VIEW_TYPE and USER_VIEW_TYPE).
 */
interface BaseChatSearchModel {
    val viewType: Int
}
