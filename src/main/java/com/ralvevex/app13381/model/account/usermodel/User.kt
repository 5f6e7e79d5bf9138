/*
 * Builds chat users and their display names.
 */
package com.ralvevex.app13381.model.account.usermodel

import com.ralvevex.app13381.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13381.model.joinFullName

/**
 * A user to start a chat with.
 */
data class User(val id: Int, val firstName: String?, val lastName: String?)

/**
 * Gives an empty string when both names are null or blank.
 */
fun fullName(user: User): String = joinFullName(user.firstName, user.lastName)

/**
 * Keeps only the profile's id and names.
 */
fun UserProfile.fromUserProfile(): User = User(id, firstName, lastName)
