package com.ralvevex.app13381.util.toast

import androidx.annotation.ColorRes
import com.ralvevex.app13381.R

/**
 * colorId tints the toast's background; SIMPLE keeps the system look.
 */
enum class ToastType(@ColorRes val colorId: Int?) {
    SIMPLE(null),
    INFO(R.color.toast_info),
    SUCCESS(R.color.toast_success),
    ERROR(R.color.toast_error)
}
