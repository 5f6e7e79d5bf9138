/*
 * Receives the feed message when UserDataPopupHelper lets the request go ahead.
 */
package com.ralvevex.app13381.fragment.account.usernamephonesetter

interface MakeRequestCallback {
    fun makeRequest(feedMessage: String)
}
