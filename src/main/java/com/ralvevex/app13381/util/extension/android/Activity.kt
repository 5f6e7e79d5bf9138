/*
 * Gathers Activity and View helpers for casting the host, looking up views through the view-finder
 * delegates, showing and hiding the keyboard, setting the soft-input mode and reading the screen
 * width. Each @JvmName plain function only forwards to its extension.
 */
package com.ralvevex.app13381.util.extension.android

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import kotlin.properties.ReadOnlyProperty
import com.ralvevex.app13381.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13381.util.extension.ViewFinderDelegate

/**
 * The context as the host type it must implement; throws a ClassCastException naming that type
 * otherwise.
 */
fun <T> Context?.castActivity(clazz: Class<T>): T {
    // A null context is never an instance, so null also ends in the exception, and the !! can't
    // fail once isInstance has passed.
    if (clazz.isInstance(this)) return clazz.cast(this)!!
    throw ClassCastException("$this must implement ${clazz.name}")
}

/**
 * The reified form lets callers write castActivity<Listener>() without passing the class.
 */
inline fun <reified T> Context?.castActivity(): T = castActivity(T::class.java)

val View.activity: Activity get() = getActivity()

/**
 * The delegate looks the view up on each read, so the property can be declared before
 * setContentView as long as it is only read after it.
 */
fun <T : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

fun <T : View> Activity.optionalView(@IdRes id: Int): ReadOnlyProperty<Activity, T?> = OptionalViewFinderDelegate(id)

fun Activity.isRtl() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

fun Activity.hideKeyboard() {
    // With nothing focused, the decor view's window token is used instead, so the keyboard still
    // hides.
    val focused = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(focused.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // Focus is requested first, because showSoftInput acts on the focused view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardOf")
fun showKeyboard(view: View) = view.showKeyboard()

/**
 * The window shrinks above the keyboard.
 */
fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

@JvmName("setInputAdjustResizeOf")
fun setInputAdjustResize(activity: Activity) = activity.setInputAdjustResize()

/**
 * The keyboard starts hidden and pans the window over the content.
 */
fun Activity.setInputHiddenAdjustPan() {
    // The state bits and the adjust bits are separate fields, so or-ing them sets both in one
    // mode.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

@JvmName("setInputHiddenAdjustPanOf")
fun setInputHiddenAdjustPan(activity: Activity) = activity.setInputHiddenAdjustPan()

fun Activity.getScreenWidth(): Int = resources.displayMetrics.widthPixels

@JvmName("getScreenWidthOf")
fun getScreenWidth(activity: Activity): Int = activity.getScreenWidth()

/**
 * Width of the default display in pixels.
 */
@Suppress("DEPRECATION")
fun Activity.displayWidth(): Int = Point().also { windowManager.defaultDisplay.getSize(it) }.x
