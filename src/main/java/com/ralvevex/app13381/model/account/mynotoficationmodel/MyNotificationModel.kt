package com.ralvevex.app13381.model.account.mynotoficationmodel

import com.ralvevex.app13381.model.joinFullName

/**
 * An action of another user shown in my notifications; actionTime is in epoch millis.
 */
data class MyNotificationModel(val firstName: String?,
                               val lastName: String?,
                               val userAvatarName: String?,
                               val action: String?,
                               val actionTime: Long)

fun MyNotificationModel.fullName(): String = joinFullName(firstName, lastName)
