/*
 * Stores, per conversation id, the chat messages kept for retry; the primary key allows one row
 * per conversation.
 */
package com.ralvevex.app13381.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RChatRetryMessageTable(
    @PrimaryKey
    var conversationId: String? = null,
    var retryMessages: RealmList<RChatMessage> = RealmList()
) : RealmObject()
