/*
 * Shared base for share executors. At construction it builds a cancelable dark progress dialog.
 * Cancelling that dialog goes through onCancel to cancel, which unsubscribes the subscription a
 * subclass stores in share. Subclasses must assign subscription before isCancelled or cancel is
 * called, because it is lateinit.
 */
package com.ralvevex.app13381.executor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor(val context: Context) : ShareExecutor, DialogInterface.OnCancelListener {

    protected lateinit var progressDialog: ProgressDialog
    protected lateinit var subscription: Subscription

    init {
        initProgressDialog()
    }

    override fun isCancelled(): Boolean {
        return subscription.isUnsubscribed
    }

    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }

    /**
     * Dismissing only while showing lets both success and error paths call this without checking
     * first.
     */
    protected fun tryCloseProgress() {
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")
        cancel()
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK).apply {
            setCancelable(true)
            setOnCancelListener(this@BaseShareExecutor)
        }
    }
}
