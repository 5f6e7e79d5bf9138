/*
 * Provides String checks for email, phone and password, each rejecting empty input before it runs
 * the pattern.
 */
package com.ralvevex.app13381.util.validation

import android.util.Patterns

/**
 * Matches at least six characters, none of them line terminators. For example, "abc12" fails and
 * "abc123" passes.
 */
private val PASSWORD = "^.{6,}$".toPattern()

fun String.isValidEmail(): Boolean {
    return !this.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Takes a nullable receiver, so a null phone is simply invalid.
 */
fun String?.isValidCellPhone(): Boolean {
    return !this.isNullOrEmpty() && Patterns.PHONE.matcher(this).matches()
}

fun String.isValidPassword(): Boolean {
    return !this.isEmpty() && PASSWORD.matcher(this).matches()
}
