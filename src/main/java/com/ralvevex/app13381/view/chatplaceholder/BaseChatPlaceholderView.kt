/*
 * Shared base for chat placeholder screens. At construction it inflates the subclass's layout into
 * itself. Its colour setters tint the progress spinner and hand button styling to the subclass
 * overrides. showSupportContainer swaps the spinner for the content area.
 */
package com.ralvevex.app13381.view.chatplaceholder

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Found by id in the inflated layout, so each subclass layout needs all four ids.
     */
    protected val progressBar by view<CircularProgressView>(R.id.circle_progress_bar)
    protected val contentContainer by view<View>(R.id.container_content)
    protected val icon by view<ImageView>(R.id.placeholder_icon)
    protected val button by view<Button>(R.id.start_chat)
    @LayoutRes abstract fun getLayoutRes(): Int
    abstract fun setButtonColor(color: Int)
    abstract fun setButtonColor(gradient: BrandGradient)

    init {
        Timber.d("init")
        // getLayoutRes runs from the base initialiser before subclass properties exist, so
        // overrides must not depend on subclass state.
        inflate(context, getLayoutRes(), this)
        // Stretches the child to the viewport height when the content is shorter.
        setFillViewport(true)
    }

    fun setColor(@ColorInt color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner takes only the first colour of the gradient.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    fun showSupportContainer() {
        contentContainer.visible()
        progressBar.gone()
    }
}
