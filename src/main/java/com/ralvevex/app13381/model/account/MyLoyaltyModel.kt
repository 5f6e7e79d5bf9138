/*
 * The client's loyalty discount as a description and a value, both optional.
 */
package com.ralvevex.app13381.model.account

data class MyLoyaltyModel(val discountDescription: String?, val discountValue: String?)
