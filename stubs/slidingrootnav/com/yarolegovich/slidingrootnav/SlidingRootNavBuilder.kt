// Stand-in for the yarolegovich SlidingRootNav library, written from the app's callers.
package com.yarolegovich.slidingrootnav

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Moves the activity's content view into a [SlidingRootNavLayout] that keeps the menu behind it;
 * call inject after setContentView.
 */
class SlidingRootNavBuilder(private val activity: Activity) {

    private var menuLayoutRes = 0
    private var contentClickableWhenMenuOpened = true
    private var gravity = SlideGravity.LEFT

    fun withMenuLayout(layoutRes: Int) = apply { menuLayoutRes = layoutRes }

    fun withContentClickableWhenMenuOpened(clickable: Boolean) = apply { contentClickableWhenMenuOpened = clickable }

    fun withGravity(gravity: SlideGravity) = apply { this.gravity = gravity }

    fun inject(): SlidingRootNav {
        val contentParent = activity.findViewById<ViewGroup>(android.R.id.content)
        val content = contentParent.getChildAt(0)
        contentParent.removeAllViews()
        val layout = SlidingRootNavLayout(activity, gravity, contentClickableWhenMenuOpened)
        if (menuLayoutRes != 0) {
            layout.setMenuView(LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false))
        }
        if (content != null) layout.setRootView(content)
        contentParent.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return layout
    }
}
