/*
 * Lets a fragment show tinted success and info toasts through its context; while the fragment is
 * detached the context is null and nothing shows.
 */
package com.ralvevex.app13381.util.extension.android

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showToast

fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    context?.showToast(messageId, ToastType.SUCCESS)
}

/**
 * Info toasts stay up for the long duration; success toasts use the short default.
 */
fun Fragment.showInfoToast(message: String) {
    context?.showToast(message, ToastType.INFO, Toast.LENGTH_LONG)
}
