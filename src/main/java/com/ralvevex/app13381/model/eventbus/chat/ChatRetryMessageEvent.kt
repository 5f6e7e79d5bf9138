/*
 * Keeps a ChatMessage private and exposes it read-only through retryMessage; equality uses
 * identity.
 */
package com.ralvevex.app13381.model.eventbus.chat

import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {

    val retryMessage: ChatMessage
        get() = messageToRetry
}
