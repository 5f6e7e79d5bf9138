/*
 * The two genders an Account stores; Account defaults to MALE.
 */
package com.ralvevex.app13381.model.account.acountmodel

enum class Gender {
    MALE, FEMALE
}
