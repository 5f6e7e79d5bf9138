/*
 * Shows toasts with a background tinted by ToastType, from a string or a string resource, plus
 * Java-callable forms named showToastOf and showErrorToastOf.
 */
package com.ralvevex.app13381.util.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.colorizeDrawable

@JvmOverloads
fun Context.showToast(message: String, type: ToastType, duration: Int = Toast.LENGTH_SHORT) {
    val toast = Toast.makeText(this, message, duration)
    // Tinting is skipped when the toast has no view or background, as with text toasts on newer
    // Android versions, and SIMPLE never tints.
    type.colorId?.let { colorId ->
        @Suppress("DEPRECATION")
        toast.view?.background?.colorizeDrawable(ContextCompat.getColor(this, colorId))
    }
    toast.show()
}

@JvmOverloads
fun Context.showToast(@StringRes messageId: Int, type: ToastType, duration: Int = Toast.LENGTH_SHORT) =
        showToast(getString(messageId), type, duration)

/**
 * JvmName avoids a clash with the extension's JVM signature; without JvmOverloads, Java callers
 * must pass the duration.
 */
@JvmName("showToastOf")
fun showToast(context: Context, message: String, type: ToastType, duration: Int = Toast.LENGTH_SHORT) =
        context.showToast(message, type, duration)

@JvmName("showToastOf")
fun showToast(context: Context, @StringRes messageId: Int, type: ToastType, duration: Int = Toast.LENGTH_SHORT) =
        context.showToast(messageId, type, duration)

/**
 * The message is the string resource errorId when given (the generic server error only when the
 * server sent no message), else errorMsg when not empty, else the generic server error.
 */
@JvmOverloads
fun Context.showErrorToast(@StringRes errorId: Int?, errorMsg: String? = null) {
    // For example, (ERROR_AN_INTERNAL_SERVER_ERROR, "Out of stock") shows "Out of stock", while
    // (WRONG_PHONE_NUMBER_VALIDATION, "Out of stock") shows the phone error string.
    val message = errorId?.takeIf { it != R.string.ERROR_AN_INTERNAL_SERVER_ERROR || errorMsg.isNullOrEmpty() }?.let { getString(it) }
            ?: errorMsg.takeIf { !it.isNullOrEmpty() }
            ?: getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
    showToast(message, ToastType.ERROR)
}

@JvmName("showErrorToastOf")
fun showErrorToast(context: Context, @StringRes errorId: Int?, errorMsg: String? = null) =
        context.showErrorToast(errorId, errorMsg)
