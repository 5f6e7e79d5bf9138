package com.ralvevex.app13381.model.chat.chatconversationdata

fun ChatConversationData.getHasConversationId(): Boolean = hasConversationId
