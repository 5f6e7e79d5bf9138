/*
 * Which side a chat member is on: a client or the admin.
 */
package com.ralvevex.app13381.model.chat

enum class MemberType {
    CLIENT, ADMIN
}
