/*
 * Lists a product's options in a RecyclerView using two kinds of row. COLOR options use a color
 * holder, and every other OptionType uses a text holder. Each kind is inflated from a layout id
 * the caller supplies. The view type is derived from the option in getItemViewType and derived
 * again in onBindViewHolder to pick which holder class to cast to. The whole list is replaced
 * through addAll, which triggers a full refresh.
 */
package com.ralvevex.app13381.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.model.shop.productdetails.option.OptionType
import com.ralvevex.app13381.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class CartOptionRecyclerAdapter(private val textTypeLayoutId: Int, private val colorTypeLayoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two view-type values must stay distinct, because creation and binding both branch on
     * them.
     */
    private var TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1

    private val optionList: ArrayList<Option> = ArrayList()

    /**
     * This replaces rather than appends. For example, calling it with 3 options and then with 2
     * leaves 2 rows.
     */
    fun addAll(optionList: List<Option>) {
        this.optionList.clear()
        this.optionList.addAll(optionList)
        notifyDataSetChanged()
    }

    /**
     * The when has no else branch, so adding a new OptionType constant stops this from compiling
     * until the constant is mapped to a row type.
     */
    override fun getItemViewType(position: Int): Int = when (optionList[position].type) {
        OptionType.SIZE, OptionType.WEIGHT, OptionType.VOLUME, OptionType.DIAGONAL,
        OptionType.LENGTH, OptionType.WIDTH, OptionType.HEIGHT, OptionType.CUSTOM -> TEXT_VIEW_TYPE
        OptionType.COLOR -> COLOR_VIEW_TYPE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_VIEW_TYPE -> ItemSubstanceTextOptionViewHolder(viewGroup.inflate(textTypeLayoutId))
            COLOR_VIEW_TYPE -> ItemSubstanceColorOptionViewHolder(viewGroup.inflate(colorTypeLayoutId))
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val option = optionList[position]
        // These casts hold because onCreateViewHolder built the holder for this same viewType. A
        // type matching neither branch is left unbound.
        if (viewType == TEXT_VIEW_TYPE) {
            (viewHolder as ItemSubstanceTextOptionViewHolder).bind(option)
        } else if (viewType == COLOR_VIEW_TYPE) {
            (viewHolder as ItemSubstanceColorOptionViewHolder).bind(option)
        }
    }

    override fun getItemCount(): Int = optionList.size
}
