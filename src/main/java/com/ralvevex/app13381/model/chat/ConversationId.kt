package com.ralvevex.app13381.model.chat

/**
 * Body of PUT Chat/IsTyping.
 */
data class ConversationId(val conversationId: String?)
