/*
 * Hosts screen content under a collapsing app bar with a gradient background. Init inflates the
 * toolbar layout, caches its parts and registers for app bar offset changes. addView routes
 * children into the content container and looks up a title layout among them. Touch dispatch
 * offers move events to that title layout first, and each offset change tells it whether the bar
 * is fully collapsed.
 */
package com.ralvevex.app13381.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs

class SubstanceToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), AppBarLayout.OnOffsetChangedListener {

    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var mainContentContainer: FrameLayout? = null
    private var toolbarBackground: View? = null
    private var nestedScrollView: NestedScrollView? = null
    private var titleLayout: SubstanceTitleLayout? = null
    /**
     * Y of the latest ACTION_DOWN, handed to the title layout before each forwarded move.
     */
    private var actionDownY = 0f

    init {
        inflate(context, R.layout.toolbar_substance, this)
        appBarLayout = findViewById(R.id.app_bar_layout)
        collapsingToolbar = findViewById(R.id.collapse_toolbar)
        mainContentContainer = findViewById(R.id.main_content_container)
        toolbarBackground = findViewById(R.id.toolbar_background)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
        initToolbarTitleFont()
        if (appBarLayout != null) {
            (appBarLayout as AppBarLayout).addOnOffsetChangedListener(this)
        }
    }

    private fun initToolbarTitleFont() {
        val titleFont = ResourcesCompat.getFont(context, R.font.avenir_black)
        collapsingToolbar?.setCollapsedTitleTypeface(titleFont)
        collapsingToolbar?.setExpandedTitleTypeface(titleFont)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (mainContentContainer == null) {
            super.addView(child, index, params)
        } else {
            mainContentContainer?.addView(child, index, params)
        }
        // Searched again after every added child, so it stays null until a child holding that id
        // arrives. The inflate in init runs while the container is null, so it goes into this
        // frame.
        titleLayout = findViewById(R.id.substance_title_layout)
    }

    // Vertical moves are offered to the title layout first, with the y of the last ACTION_DOWN
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean { return when (titleLayout) {
        null -> super.dispatchTouchEvent(ev)
        else -> {
            val eventAction = ev.actionMasked
            if (eventAction == MotionEvent.ACTION_DOWN) {
                actionDownY = ev.y
            } else if (eventAction == MotionEvent.ACTION_MOVE && !onInterceptTouchEvent(ev)) {
                titleLayout?.setActionDownY(actionDownY)
                if (titleLayout?.dispatchTouchEvent(ev) == true) {
                    return true
                }
            }
            super.dispatchTouchEvent(ev)
        }
    } }

    fun scrollToPosition(position: Int) {
        nestedScrollView?.let {
            // The scroll is posted to run on a later UI-thread turn; position is a pixel y offset,
            // not an item index.
            it.post {
                nestedScrollView?.scrollTo(0, position)
            }
        }
    }

    fun collapseToolbar() {
        appBarLayout?.setExpanded(false)
    }

    fun setTitleDisable() {
        collapsingToolbar?.isTitleEnabled = false
    }

    fun setTitle(title: String) {
        collapsingToolbar?.title = title
    }

    fun setBackgroundGradient(gradient: BrandGradient) {
        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.colors())
        toolbarBackground?.background = drawable
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset runs from 0 when expanded to minus totalScrollRange when collapsed: with
        // a range of 300, -300 sends false and -120 sends true.
        titleLayout?.setToolbarExpanded(abs(verticalOffset) != appBarLayout.totalScrollRange)
    }
}
