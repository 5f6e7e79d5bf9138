/*
 * Joins a chat member's first and last name into one display name.
 */
package com.ralvevex.app13381.model.chat.chatmember

import com.ralvevex.app13381.model.joinFullName

fun getFullName(member: ChatMember): String = joinFullName(member.firstName, member.lastName)
