/*
 * Reads the contract's currency through a function call.
 */
package com.ralvevex.app13381.util.extension

import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.model.settings.Currency

fun BaseContract.currentCurrency(): Currency = currency
