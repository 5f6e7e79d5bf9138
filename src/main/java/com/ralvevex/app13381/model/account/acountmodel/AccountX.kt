/*
 * Gives an Account's joined name and its epoch-millis birthday as a DateTime.
 */
package com.ralvevex.app13381.model.account.acountmodel

import com.ralvevex.app13381.model.joinFullName
import org.joda.time.DateTime

fun Account.userName(): String = joinFullName(firstName, lastName)

fun Account.birthdayDate(): DateTime? = birthday?.let { DateTime(it) }

fun Account.setBirthday(date: DateTime) {
    birthday = date.millis
}

/**
 * Renamed because the extension above compiles to the same static signature.
 */
@JvmName("birthdayDateOf")
fun birthdayDate(account: Account): DateTime? = account.birthdayDate()

@JvmName("setBirthdayOf")
fun setBirthday(account: Account, date: DateTime) = account.setBirthday(date)
