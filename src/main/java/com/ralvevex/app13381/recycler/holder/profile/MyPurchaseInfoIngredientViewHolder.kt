/*
 * Binds one purchased product in a purchase detail list: an image loaded through the controller's
 * downloader, the name, a price formatted from the model's currency and price, and a quantity
 * label.
 */
package com.ralvevex.app13381.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.PurchaseAppProduct
import com.ralvevex.app13381.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root) {

    private val ingredientImage: ImageView = root.findViewById(R.id.ingredient_image)
    private val ingredientTitle: TextView = root.findViewById(R.id.ingredient_title)
    private val ingredientPrice: TextView = root.findViewById(R.id.ingredient_price)
    private val ingredientsAmount: TextView = root.findViewById(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {
        // Unlike the staff row, the placeholder comes from the controller's main template rather
        // than a fixed drawable, so it follows whichever template the controller holds.
        menuController.imageDownloader.downloadArtyGeekImage(ingredientImage, model.imageName, menuController.mainTemplate
                .getPlaceholderImage())
        ingredientTitle.text = model.name
        ingredientPrice.text = formatPrice(model.currency, model.price)

        // model.amount is the format argument of Q_TY_WITH_NUMBER, so that string resource needs a
        // placeholder that matches amount's type.
        ingredientsAmount.text = ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }

}
