package com.ralvevex.app13381.model.chat

/**
 * The messages of the conversation up to messageId were seen (PUT Chat/Seen, SignalR Seen).
 */
data class ChatSeenModel(val conversationId: String, val messageId: Int)
