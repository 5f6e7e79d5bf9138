package com.ralvevex.app13381.model.chat.search.newuserconversation

import com.ralvevex.app13381.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13381.model.joinFullName

/**
 * A user found by the chat search, to start a conversation with.
 */
data class NewUserConversationModel(val id: Int,
                                    val firstName: String?,
                                    val lastName: String?,
                                    val imageName: String?) : BaseChatSearchModel {
    override val viewType: Int
        get() = 1
}

fun getFullName(user: NewUserConversationModel): String = joinFullName(user.firstName, user.lastName)
