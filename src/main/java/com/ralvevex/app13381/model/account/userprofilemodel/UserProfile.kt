package com.ralvevex.app13381.model.account.userprofilemodel

import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.joinFullName

/**
 * Another user's profile (GET Client/Profile/{id}); conversation is our chat with them, if any.
 */
data class UserProfile(val id: Int,
                       val firstName: String?,
                       val lastName: String?,
                       val imageName: String?,
                       val conversation: ChatConversationModel?)

fun UserProfile.fullName(): String = joinFullName(firstName, lastName)
