/*
 * Enumerates the two label cases, SIGN_IN and SIGN_UP, without behavior.
 */
package com.ralvevex.app13381.util

enum class TermsLabelType {
    SIGN_IN, SIGN_UP
}
