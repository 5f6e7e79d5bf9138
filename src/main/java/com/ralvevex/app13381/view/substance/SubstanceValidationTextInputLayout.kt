/*
 * Swaps a text field's background between its original drawable and an error drawable as the error
 * is set or cleared. It also strips color filters from that background on error and after each
 * drawable state change.
 */
package com.ralvevex.app13381.view.substance

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.google.android.material.textfield.TextInputLayout

class SubstanceValidationTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    private val errorBackground: Drawable? = ContextCompat.getDrawable(
        context, R.drawable.background_validation_error_field_substance
    )
    private var defaultBackground: Drawable? = null

    override fun setError(error: CharSequence?) {
        // Kept on the first setError call, because no edit text is attached yet when the fields
        // are initialised.
        if (defaultBackground == null) {
            defaultBackground = editText?.background
        }
        super.setError(error)
        error?.let { editText?.background?.clearColorFilter() }
        // Any non-null error, even an empty string, selects the error background; only null
        // restores the saved one.
        updateBackgroundDrawable(error == null)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateBackgroundColorFilter()
    }

    private fun updateBackgroundColorFilter() {
        val background = editText?.background
        if (background?.colorFilter != null) {
            background.clearColorFilter()
        }
    }

    private fun updateBackgroundDrawable(isErrorMsgNull: Boolean) {
        editText?.background = if (isErrorMsgNull) defaultBackground else errorBackground
    }
}
