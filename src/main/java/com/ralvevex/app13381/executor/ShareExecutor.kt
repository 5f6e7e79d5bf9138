/*
 * Contract for starting a share, cancelling it, and checking whether it was cancelled.
 */
package com.ralvevex.app13381.executor

interface ShareExecutor {
    fun share()
    fun cancel()
    fun isCancelled() : Boolean
}
