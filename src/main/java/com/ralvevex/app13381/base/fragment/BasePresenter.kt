/*
 * Presenter base that gathers work tied to a view and ends all of it in one onDestroy call.
 * Subclasses launch coroutines in this scope on the main dispatcher, and register Rx subscriptions
 * and Closeables through the protected add methods. onDestroy cancels the child coroutines first,
 * then closes the closeables, and finally unsubscribes the subscriptions.
 */
package com.ralvevex.app13381.base.fragment

import java.io.Closeable
import java.io.IOException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter : CoroutineScope {
    private val compositeSubscription = CompositeSubscription()
    private val closableList = ArrayList<Closeable>()

    private val job = SupervisorJob()
    /**
     * The supervisor job stops one failing child from cancelling its siblings, and cancelChildren
     * in stop leaves the job itself active.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    private fun stop() {
        coroutineContext.cancelChildren()
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    open fun onDestroy() {
        stop()
        closeAllRepositories()
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.unsubscribe()
        }
    }

    private fun closeAllRepositories() {
        try {
            for (closeable in closableList) closeable.close()
            closableList.clear()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }
}
