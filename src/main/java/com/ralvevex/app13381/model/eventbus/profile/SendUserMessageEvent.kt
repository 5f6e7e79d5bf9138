/*
 * Immutable payload wrapping one UserProfile; instances are equal when their profiles are equal.
 */
package com.ralvevex.app13381.model.eventbus.profile

import com.ralvevex.app13381.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
