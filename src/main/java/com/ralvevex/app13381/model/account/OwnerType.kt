package com.ralvevex.app13381.model.account

/**
 * Who wrote a post, comment or like: a client of the app or the app's admin.
 */
enum class OwnerType {
    CLIENT, ADMIN
}
