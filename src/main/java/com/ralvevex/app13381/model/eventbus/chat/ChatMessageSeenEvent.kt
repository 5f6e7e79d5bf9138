/*
 * Wraps one ChatSeenModel in a data class, so instances compare by value.
 */
package com.ralvevex.app13381.model.eventbus.chat

import com.ralvevex.app13381.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
