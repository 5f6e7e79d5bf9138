/*
 * Keeps a full product list plus a filtered view of it, and the filtered view is what RecyclerView
 * displays. Setting or appending data reapplies the last query stored in filterQueue, so the
 * visible rows always match that query. A single product update changes both lists and redraws
 * only that product's visible row.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList: MutableList<ProductModel> = mutableListOf()
    /**
     * At first this field refers to productsList itself, so until the first filtering it shows
     * every product.
     */
    private var filteredProducts: List<ProductModel> = productsList
    var filterQueue = ""
        private set

    /**
     * This reads the last item of the unfiltered list, so it requires at least one product; on an
     * empty list, lastIndex is -1 and the access throws.
     */
    val lastItemId: Int
        get() = productsList[productsList.lastIndex].id

    val isEmpty: Boolean
        get() = filteredProducts.isEmpty()

    /**
     * New data is filtered by the stored query. For example, with the query "tea", only the
     * products whose names contain "tea" become visible.
     */
    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        val productPosition = productsList.indexOfFirst { it.id == productModel.id }
        if (productPosition != -1) {
            productsList[productPosition] = productModel
            // The filtered list is rebuilt with a replacement rather than filtered again, so a
            // product hidden by the query stays hidden even if its new name would match.
            filteredProducts = filteredProducts.map { if (it.id == productModel.id) productModel else it }
            val filteredPosition = filteredProducts.indexOfFirst { it.id == productModel.id }
            // The update only redraws the row when the product is visible under the current query.
            if (filteredPosition != -1) notifyItemChanged(filteredPosition)
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun filterList(queue: String) {
        filterQueue = queue
        // Names are lowercased and trimmed before matching, and the query is lowercased. An empty
        // query matches every product.
        filteredProducts = productsList.filter { it.name.toLowerCase().trim().contains(queue.toLowerCase())}
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel {
        return filteredProducts[position]
    }

    override fun getItemCount(): Int = filteredProducts.size
}
