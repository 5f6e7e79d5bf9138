package com.ralvevex.app13381.model

/**
 * First and last name joined by a space; null or blank parts are left out, e.g. ("Ann", null)
 * gives "Ann".
 */
internal fun joinFullName(firstName: String?, lastName: String?): String =
        listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
