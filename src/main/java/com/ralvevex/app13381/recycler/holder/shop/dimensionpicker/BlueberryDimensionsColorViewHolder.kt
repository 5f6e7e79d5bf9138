/*
 * Binds a colour dimension row: it shows the option name, fills the circle with a white-specific
 * drawable for a white value or a recoloured circular drawable for any other value, and hides the
 * divider on the selected row. Both drawables are loaded once per holder and reused on every bind.
 */
package com.ralvevex.app13381.recycler.holder.shop.dimensionpicker

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.util.parseColor
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.visibleIf
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber
import android.view.View

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {
    private val circularWhiteBackgroundDrawable = ContextCompat
            .getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat
            .getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) = with(itemView) {
        val titleTv = findViewById<TextView>(R.id.dimensionTitleTv)
        titleTv.text = option.name
        val optionTag = option.value
        // The match ignores case, so "#FFFFFF" also takes the white drawable.
        if (optionTag.equals(WHITE_COLOR, true)) {
            val dimensionValueCircleIv = findViewById<CircleImageView>(R.id.dimensionValueTv)
            dimensionValueCircleIv.setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            Timber.d("ColorTag%s", optionTag)
            // The same drawable instance is recoloured on each bind; the !! throws if the resource
            // failed to load.
            circularBackgroundDrawable!!.colorizeDrawable(parseColor(optionTag))
            val dimensionValueCircleIv = findViewById<CircleImageView>(R.id.dimensionValueTv)
            dimensionValueCircleIv.setImageDrawable(circularBackgroundDrawable)
        }
        val divider = findViewById<View>(R.id.itemDivider)
        // Hidden when selected, shown otherwise.
        divider.visibleIf(!isSelected)
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }
}
