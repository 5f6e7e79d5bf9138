package com.ralvevex.app13381.model.chat

/**
 * Someone is typing in this conversation (SignalR IsTyping).
 */
data class ChatIsTypingModel(val conversationId: String?)
