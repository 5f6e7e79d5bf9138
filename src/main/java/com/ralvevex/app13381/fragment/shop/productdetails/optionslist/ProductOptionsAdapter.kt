/*
 * Shows a product's option groups as one flat RecyclerView list in which every group, in name
 * order, follows a title row. indexToOption maps each adapter position to an option, or to null
 * for a title, and getItemViewType and onBindViewHolder both read from it. A click toggles the
 * option in the shared OptionsTable and rebinds every row, so each row reads its state from the
 * table again. The colour lists are lazy because they need the RecyclerView's context, which
 * exists only once onAttachedToRecyclerView has run.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.OptionsTable
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.model.shop.productdetails.option.OptionType
import com.ralvevex.app13381.util.dp2px
import com.ralvevex.app13381.util.extension.android.inflate

class ProductOptionsAdapter(private val optionsTable: OptionsTable,
                            menuController: MenuController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    var maxSpanCount = 0

    private lateinit var recyclerView: RecyclerView

    /**
     * Lazy so the context is read only when the first option holder is created, after attach;
     * reading it earlier would throw because recyclerView is still uninitialised.
     */
    private val backgroundColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionBackgroundColors(recyclerView.context, menuController)
    }

    private val textColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionTextColors(recyclerView.context, menuController)
    }

    private val optionFont: Int = menuController.shopTemplate.getTextOptionFont()

    private val titleFont: Int = menuController.shopTemplate.getOptionTitleFont()

    private val titleMarginTopDp: Int = menuController.shopTemplate.getOptionTitleMarginTopDp()

    /**
     * notifyDataSetChanged rebinds every row, not just the clicked one, so every visible option
     * shows its current state from the table.
     */
    private val onItemClickListener: (Option) -> Unit = { optionModel ->
        optionsTable.toggleOption(optionModel)
        notifyDataSetChanged()
    }

    /**
     * Group names sorted in natural String order, so groups always appear in the same order
     * whatever order the map holds them in.
     */
    private val titles: MutableList<String> = optionsTable.nameToCardinal.keys.toMutableList().also { it.sort() }

    // A null entry marks the title row that precedes each option group
    private val indexToOption: MutableList<Option?> = mutableListOf<Option?>().also {
        // Example: groups "Size" with 2 options and "Color" with 3 give [null, c1, c2, c3, null,
        // s1, s2], which is 7 rows with Color first.
        titles.forEach { key ->
            it.add(null)
            optionsTable.nameToCardinal.getValue(key).forEach { option ->
                it.add(option)
            }
        }
    }

    val selectedDimension: Dimension get() =
            optionsTable.selectedRow

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE -> {
                val view = parent.inflate(R.layout.item_product_option_group_title) as TextView
                view.typeface = ResourcesCompat.getFont(parent.context, titleFont)
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                // The template's margin is given in dp and converted to pixels for the layout
                // params.
                params.topMargin = dp2px(parent.resources, titleMarginTopDp)
                TitleViewHolder(view)
            }
            OPTION_TEXT -> {
                val view = createTextOptionView(parent)
                TextViewHolder(view, backgroundColors, textColors, onItemClickListener)
            }
            OPTION_COLOR -> {
                val view = parent.inflate(R.layout.item_product_option_color)
                ColorViewHolder(view, backgroundColors, onItemClickListener)
            }
            else -> throw IllegalArgumentException("Illegal viewType=$viewType")
        }
    }

    /**
     * Applies the template's option font to a freshly inflated text-option view.
     */
    fun createTextOptionView(parent: ViewGroup): TextView {
        val view = parent.inflate(R.layout.item_product_option_text) as TextView
        view.typeface = ResourcesCompat.getFont(parent.context, optionFont)
        return view
    }

    override fun getItemCount(): Int =
            indexToOption.size

    /**
     * COLOR options get the colour layout; every other option type falls back to the text layout.
     */
    override fun getItemViewType(position: Int): Int {
        val option = indexToOption[position]
        return when (option) {
            null -> TITLE
            else -> when (option.type) {
                OptionType.COLOR -> OPTION_COLOR
                else -> OPTION_TEXT
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = indexToOption[position]
        when (holder) {
            is TitleViewHolder -> {
                // The title takes its name from the next entry, the group's first option, so every
                // group needs at least one option.
                holder.bind(indexToOption[position + 1]!!.name)
            }
            is ItemViewHolder -> {
                // Only title entries are null, so an option holder's position always holds an
                // option.
                holder.bind(option!!, optionsTable.getOptionState(option))
            }
        }
    }

    /**
     * Returns null at title positions.
     */
    fun getItem(position: Int): Option? =
            indexToOption[position]

    companion object {

        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }
}
