/*
 * Chains validators that run in the order they were added and stops at the first failure. Only
 * that failing validator then shows its error and takes focus.
 */
package com.ralvevex.app13381.util.validation

class ValidationHelper : BaseValidator {

    private val validators = mutableListOf<BaseValidator>()

    override val isValid: Boolean
        get() {
            // An empty helper is valid. The helper is itself a BaseValidator, so helpers can be
            // nested.
            validators.forEach { if (!it.isValid) return false }
            return true
        }

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }
}
