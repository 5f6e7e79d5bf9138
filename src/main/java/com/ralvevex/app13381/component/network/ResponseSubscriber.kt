package com.ralvevex.app13381.component.network

import rx.Subscriber

/**
 * An rx subscriber that hands each item to onSuccess and any failure, as a RetrofitException, to
 * onError with the error id and message for the views.
 */
abstract class ResponseSubscriber<T> : Subscriber<T>() {

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?)

    override fun onNext(response: T) = onSuccess(response)

    override fun onError(e: Throwable) {
        val exception = e as? RetrofitException ?: RetrofitException(e)
        onError(exception, exception.errorId, exception.errorMsg)
    }

    override fun onCompleted() {}
}
