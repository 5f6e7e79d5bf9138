/*
 * Binds a colour-only dimension row: a white value gets a dedicated circular drawable, and any
 * other value is parsed with a light-grey fallback and painted onto a circular drawable. No title
 * or divider is shown and isSelected is not used. Both drawables are loaded once per holder.
 */
package com.ralvevex.app13381.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    private val circularWhiteBackgroundDrawable = ContextCompat
            .getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable = ContextCompat
            .getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) = with(itemView) {
        val optionTag = option.value
        // Case-insensitive, so "#FFFFFF" matches WHITE_COLOR.
        if (optionTag.equals(WHITE_COLOR, true)) {
            val dimensionColorIv = findViewById<CircleImageView>(R.id.dimensionColorIv)
            dimensionColorIv.setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name, so "#ff0000"
            // gives red. Anything else, such as "red1" or "", shows light grey, as in parseColor.
            val parsedColor = try { Color.parseColor(optionTag) } catch (e: IllegalArgumentException) { Color.LTGRAY } catch (e: IndexOutOfBoundsException) { Color.LTGRAY }
            // Recolours the per-holder drawable in place on each bind; the !! throws if the
            // resource failed to load.
            circularBackgroundDrawable!!.colorizeDrawable(parsedColor)
            val dimensionColorIv = findViewById<CircleImageView>(R.id.dimensionColorIv)
            dimensionColorIv.setImageDrawable(circularBackgroundDrawable)
        }
    }

    companion object {
        /**
         * Compared ignoring case against the option value.
         */
        private const val WHITE_COLOR = "#ffffff"
    }
}
