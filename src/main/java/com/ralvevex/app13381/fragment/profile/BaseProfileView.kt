/*
 * Error callback for a failed profile request, with an optional id and message.
 */
package com.ralvevex.app13381.fragment.profile

interface BaseProfileView {
    fun onProfileRequestError(errorId: Int?, errorMsg: String?)
}
