package com.ralvevex.app13381.util.validation

/**
 * One input rule. Reading isValid shows the rule's error when it fails and clears it when it holds.
 */
interface BaseValidator {
    val isValid: Boolean
}
