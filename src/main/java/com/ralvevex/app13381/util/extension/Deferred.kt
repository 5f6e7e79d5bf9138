package com.ralvevex.app13381.util.extension

import com.ralvevex.app13381.R
import com.ralvevex.app13381.component.network.RetrofitException
import com.ralvevex.app13381.component.network.TokenErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import retrofit2.HttpException
import kotlin.coroutines.CoroutineContext

/*
 * Glue between the repositories' Retrofit calls and their callers. Each helper awaits the call in
 * coroutineContext and delivers onSuccess or onFailed on the main thread. A 401 answer first goes to
 * tokenErrorHandler, which renews the access token (or ends the session); the refused call is
 * already spent, so its failure is still reported and the caller's next call uses the new token.
 * Cancelling the returned Job cancels the HTTP call, and no callback runs after that. The (Int, String)
 * callbacks cannot take a null error id, so they get the generic error's id with the server's message.
 */

fun <T> runAsync(request: Deferred<T>, coroutineContext: CoroutineContext, onSuccess: (T) -> Unit,
                 onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    await(request, coroutineContext, tokenErrorHandler, onSuccess) {
        onFailed(it.errorId ?: R.string.ERROR_AN_INTERNAL_SERVER_ERROR, it.errorMsg ?: "")
    }

@JvmName("runAsyncNullable")
fun <T> runAsync(apiCall: Deferred<T>, coroutineContext: CoroutineContext, onSuccess: (T) -> Unit,
                 onFailed: (Int?, String?) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    await(apiCall, coroutineContext, tokenErrorHandler, onSuccess) { onFailed(it.errorId, it.errorMsg) }

@JvmName("runAsyncOnDeferred")
fun <T> Deferred<T>.runAsync(coroutineContext: CoroutineContext, onSuccess: (T) -> Unit,
                             onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    runAsync(request = this, coroutineContext = coroutineContext, onSuccess = onSuccess, onFailed = onFailed,
        tokenErrorHandler = tokenErrorHandler)

/**
 * For calls whose answer body is ignored.
 */
fun runWithoutResultAsync(request: Deferred<*>, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                          onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    runAsync(request = request, coroutineContext = coroutineContext, onSuccess = { onSuccess() }, onFailed = onFailed,
        tokenErrorHandler = tokenErrorHandler)

@JvmName("runWithoutResultAsyncNullable")
fun runWithoutResultAsync(apiCall: Deferred<*>, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                          onFailed: (Int?, String?) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    runAsync(apiCall = apiCall, coroutineContext = coroutineContext, onSuccess = { onSuccess() }, onFailed = onFailed,
        tokenErrorHandler = tokenErrorHandler)

@JvmName("runWithoutResultAsyncOnDeferred")
fun Deferred<*>.runWithoutResultAsync(coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                                      onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    runWithoutResultAsync(request = this, coroutineContext = coroutineContext, onSuccess = onSuccess,
        onFailed = onFailed, tokenErrorHandler = tokenErrorHandler)

/**
 * Awaits both calls, which run at the same time, and delivers both answers together; the first
 * failure is reported and the other call is cancelled.
 */
fun <A, B> zip(coroutineContext: CoroutineContext, first: Deferred<A>, second: Deferred<B>,
               onSuccess: (Pair<A, B>) -> Unit, onFailed: (Int?, String?) -> Unit): Job {
    val job = CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
        val result = try {
            awaitAll(first, second)
            Pair(first.await(), second.await())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            first.cancel()
            second.cancel()
            ensureActive()
            val exception = RetrofitException(e)
            onFailed(exception.errorId, exception.errorMsg)
            return@launch
        }
        onSuccess(result)
    }
    job.invokeOnCompletion { if (it is CancellationException) { first.cancel(); second.cancel() } }
    return job
}

private fun <T> await(call: Deferred<T>, coroutineContext: CoroutineContext, tokenErrorHandler: TokenErrorHandler,
                      onSuccess: (T) -> Unit, onFailed: (RetrofitException) -> Unit): Job {
    val job = CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
        val result = try {
            call.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e is HttpException && e.code() == 401) tokenErrorHandler.refreshToken()
            // A failure reaches a cancelled coroutine too (it is not turned into a cancellation): report none.
            ensureActive()
            onFailed(RetrofitException(e))
            return@launch
        }
        onSuccess(result)
    }
    job.invokeOnCompletion { if (it is CancellationException) call.cancel() }
    return job
}
