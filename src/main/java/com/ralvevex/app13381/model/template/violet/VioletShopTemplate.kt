/*
 * Supplies the violet look for the shop screens by extending AbstractShopTemplate. Shared shop
 * code asks it for layout ids, fonts, color state lists, view holders, fragments, the product list
 * adapter and the gallery intent, and it answers with violet classes or with reused Blueberry
 * ones. It keeps no fields, so every call builds fresh objects and the methods can be called in
 * any order. The brand color comes from the MenuController passed in and tints the checkout and
 * confirm buttons. The remaining colors come from fixed resources.
 */
package com.ralvevex.app13381.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13381.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app13381.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app13381.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app13381.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app13381.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13381.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13381.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13381.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app13381.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app13381.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13381.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13381.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13381.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app13381.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13381.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.inflate

/**
 * Stateless: one instance can serve many screens, because every override builds its result from
 * its arguments and resources alone.
 */
class VioletShopTemplate : AbstractShopTemplate() {
    // Tints the checkout button with the brand color
    override fun initCartCheckoutButton(activity: Activity,
                                        checkoutBtn: Button,
                                        menuController: MenuController) {
        // A state set that is one empty array matches every view state, so the button keeps the
        // brand tint when pressed, focused or disabled.
        val list = ColorStateList(arrayOf(intArrayOf()), intArrayOf(menuController.brandColor))
        ViewCompat.setBackgroundTintList(checkoutBtn, list)
    }

    /**
     * Makes no changes, so the continue-shopping button keeps whatever look its layout gives it.
     */
    override fun initCartEmptyLayout(activity: Activity,
                                     continueShoppingBtn: Button,
                                     menuController: MenuController) {
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_violet
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_violet
    }

    override fun getOptionTitleFont(): Int {
        return R.font.avenir_heavy
    }

    override fun getTextOptionFont(): Int {
        return R.font.avenir_medium
    }

    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // ColorStateList takes the first state spec that matches. A checked option gets black and
        // an unchecked one gets the grey background. The two specs cover every case, so no default
        // color is needed.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(ContextCompat.getColor(context, android.R.color.black),
                ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // Keyed on enabled rather than checked: an enabled option uses the primary violet text
        // color and a disabled one the secondary. Selection itself does not change the text color.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(ContextCompat.getColor(context, R.color.text_color_primary_violet),
                ContextCompat.getColor(context, R.color.text_color_secondary_violet))
        return ColorStateList(states, colors)
    }

    override fun getOptionTitleMarginTopDp(): Int {
        // A plain 24. Nothing here converts it to pixels.
        return 24
    }

    override fun createCartViewHolder(inflater: LayoutInflater,
                                      parent: ViewGroup,
                                      menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder {
        // The onUpdateListener is passed unchanged to VioletCartViewHolder, which decides when to
        // call it as cart rows change.
        val itemView = parent.inflate(R.layout.item_cart_violet)
        return VioletCartViewHolder(itemView, menuController, onUpdateListener)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        val itemView = parent.inflate(R.layout.item_product_propose_violet)
        return VioletProposeProductViewHolder(itemView, menuController)
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // getDrawable can return null. The safe call then skips colorizing, and the button's
        // background is set to null.
        var buttonDrawable = ContextCompat.getDrawable(confirmPickBtn.context,
                R.drawable.background_violet_add_to_cart)
        buttonDrawable?.colorizeDrawable(menuController.brandColor)
        confirmPickBtn.background = buttonDrawable
        // White text sits on the brand-colored background whatever the brand color is.
        confirmPickBtn.setTextColor(Color.WHITE)
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        // Turning off all caps shows the APPLY string as the resource spells it instead of
        // upper-casing it.
        confirmPickBtn.isAllCaps = false
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder {
        // Internal categories get a text-only name row with the base holder. All other categories
        // get an image row handled by VioletShopImageCategoryViewHolder.
        if (internalCategory) {
            val itemView = parent.inflate(R.layout.item_violet_category_name)
            return BaseShopCategoryViewHolder(itemView, menuController)
        } else {
            val itemView = parent.inflate(R.layout.item_category_violet)
            return VioletShopImageCategoryViewHolder(itemView, menuController)
        }
    }

    /**
     * Dimension pickers reuse the Blueberry layouts and holders here rather than violet ones.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_blueberry_dimension_text)
        return BlueberryDimensionsTextViewHolder(view)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_blueberry_dimension_color)
        return BlueberryDimensionsColorViewHolder(view)
    }

    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Horizontal and not reversed, so dimension options sit in one row that scrolls sideways,
        // first item at the start.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }


    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        // Inflating with the parent but attachToRoot false gives the row its layout params from
        // the parent and leaves attaching to the RecyclerView.
        val view = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(view)
    }

    /**
     * Returns the same rows as getShopCategoriesViewHolder: a name row when isInternalCategory is
     * true, otherwise an image row. Changing one method without the other makes the two entry
     * points build different category rows.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        if (isInternalCategory) {
            val itemView = parent.inflate(R.layout.item_violet_category_name)
            return BaseShopCategoryViewHolder(itemView, menuController)
        }

        val itemView = parent.inflate(R.layout.item_category_violet)
        return VioletShopImageCategoryViewHolder(itemView, menuController)
    }

    /**
     * Builds the same holder from the same layout as getProposeProductViewHolder, but declares the
     * concrete violet type as its return type.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController)
            : VioletProposeProductViewHolder = VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)

    /**
     * The no-argument overload builds the categories list screen, and the overload below builds
     * the full-screen view of one given category.
     */
    override fun createCategoriesFragment() = VioletShopCategoriesFragment.newInstance()

    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment
            = VioletFullScreenShopCategoryFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment
            = VioletProductListFragment.newInstance(category)

    /**
     * Only the product id goes to the details fragment.
     */
    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment
            = VioletProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment
            = VioletIngredientsListFragment.newInstance(productModel)

    /**
     * About-product content comes from the Blueberry fragment, while its rows use the violet
     * layout from getAboutProductItemLayoutId.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>): BlueberryAboutProductFragment
            = BlueberryAboutProductFragment.newInstance(aboutProductModels)

    /**
     * Built with the constructor rather than a newInstance factory, so the fragment starts with no
     * arguments.
     */
    override fun createCartFragment(): VioletCartFragment = VioletCartFragment()

    /**
     * The cart list goes to the finalize fragment through its newInstance factory.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment
            = VioletFinalizePurchaseFragment.newInstance(cart)

    /**
     * Both dialog factories return Blueberry fragments, so these dialogs look the same in both
     * templates.
     */
    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment
            = BlueberryShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * The star projection lets callers keep the adapter without knowing its item type. Each call
     * builds a new VioletProductAdapter for the given MenuController.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>
            = VioletProductAdapter(menuController)

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): VioletPaymentTypeViewHolder {
        // Inflated against the parent without attaching, like the delivery provider rows. The
        // MenuController goes to the holder.
        val view = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(view, menuController)
    }

    /**
     * Builds the same holder from the same layout as getDeliveryProviderViewHolder.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater,
                                                  parent: ViewGroup): BaseDeliveryProviderViewHolder
            = VioletDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_violet, parent, false))

    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        // The file list and position go unchanged to the violet gallery activity's createIntent.
        // Nothing here checks position against the size of files.
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }
}
