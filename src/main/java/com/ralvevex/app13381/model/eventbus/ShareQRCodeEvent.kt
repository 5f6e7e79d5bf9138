/*
 * Wraps a single URI string; as a data class it compares by value.
 */
package com.ralvevex.app13381.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)
