/*
 * Shows one option's name and a swatch filled with the colour parsed from the option's value.
 */
package com.ralvevex.app13381.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import kotlinx.android.synthetic.main.item_color_option_substance.view.*

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) = with(itemView) {
        optionNameTv.text = option.name
        // Only the exact lowercase string "#ffffff" gets a 1px black border so a white swatch
        // stays visible; "#FFFFFF" takes the else branch and gets width 0.
        if (option.value == WHITE_COLOR) {
            setupColorBorder(BORDER_WIDTH, Color.BLACK, this)
        } else {
            setupColorBorder(0, Color.WHITE, this)
        }

        // Color.parseColor accepts a colour string such as "#rrggbb"; anything else shows light grey.
        val color = try { Color.parseColor(option.value) } catch (e: IllegalArgumentException) { Color.LTGRAY } catch (e: IndexOutOfBoundsException) { Color.LTGRAY }
        dimensionColor.colorizeBackgroundShape(color)
    }

    // Sets both the border width in pixels and the border colour on the dimensionColor view inside
    // the given row.
    private fun setupColorBorder(@Px borderWidth: Int, @ColorInt borderColor: Int, itemView: View) {
        itemView.dimensionColor.borderWidth = borderWidth
        itemView.dimensionColor.borderColor = borderColor
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
        private const val BORDER_WIDTH = 1
    }

}
