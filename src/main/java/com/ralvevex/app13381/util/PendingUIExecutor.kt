package com.ralvevex.app13381.util

import android.os.Handler
import android.os.Looper

/**
 * Runs one task on the main thread after a fixed delay. A new task replaces the one still
 * waiting; cancel drops it.
 */
class PendingUIExecutor(private val delayMillis: Long) {

    constructor(delayMillis: Int) : this(delayMillis.toLong())

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun runPending(task: () -> Unit) {
        cancel()
        val runnable = Runnable {
            pending = null
            task()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
