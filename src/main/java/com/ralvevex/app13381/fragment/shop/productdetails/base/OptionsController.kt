/*
 * Lays out a product's options in a grid whose column count and item spans come from measured text
 * widths. The adapter builds a text view that is used to measure both the column width and each
 * text option. Setup waits for a pre-draw pass so the RecyclerView has a real width. A data
 * observer copies the adapter's selection back into the product model, and the public getters read
 * selection state straight from the adapter.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.base

import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app13381.model.shop.productdetails.OptionsTable
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.util.extension.android.doOnPreDraw

import kotlin.math.floor
import kotlin.math.min

class OptionsController(
        private val productModel: BaseProductModel,
        private val productOptionsRv: RecyclerView,
        menuController: MenuController
) {

    /**
     * Only onChanged is overridden, so the product model is updated on full data-set notifications
     * but not on item-range ones.
     */
    private val pickedDimensionObserver: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }

    /**
     * productModel.dimensions must be non-null; if it is null, the !! throws while the controller
     * is being constructed.
     */
    private val productOptionsAdapter: ProductOptionsAdapter = ProductOptionsAdapter(
            OptionsTable(productModel.dimensions!!),
            menuController
    ).also {
        it.registerAdapterDataObserver(pickedDimensionObserver)
    }

    /**
     * Reads the span count of the GridLayoutManager currently installed, so it is valid only after
     * the pre-draw setup has run.
     */
    private val maxSpanCount: Int
        get() = (productOptionsRv.layoutManager as GridLayoutManager).spanCount

    private val spanWidth: Float
        get() = productOptionsRv.width * 1f / maxSpanCount

    /**
     * One view is shared by every measurement; calculateSpanSizeForText overwrites its text before
     * each measure.
     */
    private val dummyTextItem: TextView = productOptionsAdapter.createTextOptionView(productOptionsRv.parent as ViewGroup)

    val selectedDimension: Dimension
        get() = productOptionsAdapter.selectedDimension

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    init {
        productOptionsRv.doOnPreDraw {
            it.layoutManager = createOptionsLayoutManager(productOptionsRv)
            it.adapter = productOptionsAdapter
        }
    }

    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        // The column count is how many copies of the measuring item, with its current text, fit
        // across the view. For example, a 360 px view with 110 px items gives 3 columns.
        var spanCount = view.width / getItemWidth()
        productOptionsAdapter.maxSpanCount = spanCount
        val spanSizeLookup: SpanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = productOptionsAdapter.getItemViewType(position)
                var spanSize = 1
                when (itemViewType) {
                    ProductOptionsAdapter.TITLE -> spanSize = maxSpanCount
                    ProductOptionsAdapter.OPTION_TEXT -> spanSize = calculateSpanSizeForText(position)
                    ProductOptionsAdapter.OPTION_COLOR -> spanSize = 1
                    else -> throw IllegalStateException("Unexpected item type=$itemViewType")
                }
                return spanSize
            }
        }
        val layoutManager = GridLayoutManager(view.context, spanCount)
        layoutManager.spanSizeLookup = spanSizeLookup
        return layoutManager
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        dummyTextItem.text = productOptionsAdapter.getItem(position)?.value
        // Example: a 130 px item over 60 px columns gives floor(2.17) + 1 = 3 spans, capped at the
        // grid's column count.
        val count = floor(getItemWidth().toDouble() / spanWidth).toInt() + 1
        return min(count, maxSpanCount)
    }

    private fun getItemWidth(): Int {
        // Passing UNSPECIFIED as both specs measures the text at its natural, unconstrained size.
        // The margins are then added so the width matches the space the item takes in the grid.
        dummyTextItem.measure(UNSPECIFIED, UNSPECIFIED)
        val layoutParams = dummyTextItem.layoutParams as MarginLayoutParams
        val margins = layoutParams.leftMargin + layoutParams.rightMargin
        return dummyTextItem.measuredWidth + margins
    }
}
