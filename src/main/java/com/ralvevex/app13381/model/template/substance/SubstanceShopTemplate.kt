/*
 * Supplies the Substance look for the shared shop screens: each override answers a request from
 * AbstractShopTemplate with a Substance fragment, view holder, adapter, layout id, font or color
 * list. View-holder factories inflate a layout without attaching it to the parent and wrap the
 * result in a holder. Fragment factories pass their argument straight to the matching newInstance
 * or constructor. Brand color and gradient are read from the MenuController passed in on each
 * call, and the class declares no fields of its own, so the methods can be called in any order.
 */
package com.ralvevex.app13381.model.template.substance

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13381.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13381.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13381.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app13381.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13381.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app13381.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13381.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app13381.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13381.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app13381.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13381.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13381.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13381.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app13381.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13381.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app13381.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13381.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app13381.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13381.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13381.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg

/**
 * Each override builds a new object or returns a resource id, so callers can ask for a fresh
 * fragment or holder every time.
 */
class SubstanceShopTemplate : AbstractShopTemplate() {

    /**
     * Three columns, so dimension items wrap three to a row: seven options fill rows of 3, 3 and
     * 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager  = GridLayoutManager(context, 3)

    /**
     * Builds a two-state list for option backgrounds, with the color chosen per view state rather
     * than set by hand on each toggle.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // A negative attribute id means "state absent", so the two specs cover the checked and
        // unchecked cases and never overlap.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        // Entries pair with states by index: a checked option takes the brand color and an
        // unchecked one takes the grey background.
        val attrs = intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, attrs)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // Same pattern keyed on enabled: an enabled option gets the primary Substance text color
        // and a disabled one gets the secondary color.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(ContextCompat.getColor(context, R.color.text_color_primary_substance),
                ContextCompat.getColor(context, R.color.text_color_secondary_substance))
        return ColorStateList(states, colors)
    }

    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself, but the parent is
        // still passed so the layout params from the XML are kept.
        val itemView = inflater.inflate(R.layout.item_cart_substance, parent, false)
        // The update callback is passed through unchanged along with the menu controller.
        return SubstanceCartViewHolder(itemView, menuController, onUpdateListener)
    }

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        // A new adapter is created on every call, so no list state is shared between product
        // lists.
        return SubstanceProductAdapter(menuController)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        // Uses the same layout and holder as createProposeProductViewHolder, so changing one of
        // the two methods without the other makes them build different items.
        val itemView = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(itemView, menuController)
    }

    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val deliveryProviderView = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        // Only the layout is Substance-specific: the shared base holder class wraps it.
        return BaseDeliveryProviderViewHolder(deliveryProviderView)
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        // The layout id comes from the private helper, which is shared with
        // createShopCategoriesViewHolder, so both category factories inflate the same item.
        val itemView = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(itemView, menuController)
    }

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        val itemView = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(itemView, menuController)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        // The category is handed to the fragment's factory, which decides how it is kept.
        return SubstanceProductListFragment.newInstance(category)
    }

    /**
     * This overload takes no category and the next one takes one, and each calls the
     * SubstanceShopCategoriesFragment.newInstance of matching arity.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance(category)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController): BaseProposeProductViewHolder {
        val itemView = inflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(itemView, menuController)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        // Same result as getDeliveryProviderViewHolder: a base holder around the Substance
        // delivery-provider layout.
        val deliveryProviderView = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(deliveryProviderView)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return SubstanceShoppingDialogFragment.newInstance()
    }

    override fun createCartFragment(): BaseCartFragment {
        // Built with the constructor instead of a newInstance factory, so no arguments are
        // supplied to the fragment here.
        return SubstanceCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        // The cart list is passed as given, and what the fragment keeps of it is up to
        // SubstanceFinalizePurchaseFragment.
        return SubstanceFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        // The description models go to the about-product fragment as received.
        return SubstanceAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return SubstanceIngredientsListFragment.newInstance(productModel)
    }

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        // Only the product id is passed on, and the fragment receives nothing else from here.
        return SubstanceProductDetailsFragment.newInstance(productId)
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // Replaces the whole background with a Substance button drawable built from the brand
        // gradient, so any background from the XML is overwritten.
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val itemView = inflater.inflate(R.layout.item_substance_dimension_text, parent, false)
        return SubstanceDimensionTextViewHolder(itemView)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val itemView = inflater.inflate(R.layout.item_substance_dimension_color, parent, false)
        return SubstanceDimensionColorViewHolder(itemView)
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        // The drawable is built with the activity's resources and the current brand gradient.
        checkoutBtn.background = substanceButtonBg(activity.resources, menuController.brandGradient)
        // White text is set together with the gradient background so the label keeps the same
        // color whatever the brand colors are.
        checkoutBtn.setTextColor(Color.WHITE)
    }

    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        // Reuses the checkout styling, so the continue-shopping button gets the same gradient and
        // white text, and any change to initCartCheckoutButton affects both buttons.
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder {
        val itemView = inflater.inflate(R.layout.item_payment_type_substance, parent, false)
        // Payment items use their own Substance layout, and the holder also gets the menu
        // controller.
        return SubstancePaymentTypeViewHolder(itemView, menuController)
    }

    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        // Delegates to EssentialFullscreenImageGalleryActivity.createIntent, passing the file list
        // and the start position unchanged.
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Layout ids returned here are used by callers to inflate ingredient rows in product details
     * and in the cart.
     */
    override fun getProductIngredientsItemLayoutId() = R.layout.item_ingredient_substance

    override fun getIngredientCartItemLayoutId() = R.layout.item_cart_ingredients_substance

    /**
     * Returns 0, so this template adds no extra space above option titles.
     */
    override fun getOptionTitleMarginTopDp() = 0

    /**
     * Option titles use the heavier avenir_black font, while text options use avenir_roman below.
     */
    override fun getOptionTitleFont(): Int {
        return R.font.avenir_black
    }

    override fun getTextOptionFont(): Int {
        return R.font.avenir_roman
    }

    /**
     * Private helper so both category view-holder factories share one layout id, and changing it
     * here updates both.
     */
    private fun shopCategoryLayoutItemId() = R.layout.item_shop_category_substance

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_substance_about_product_details
    }

    /**
     * Layout id for discounted product items, returned as a plain resource reference.
     */
    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_substance_discounted_product
    }

}
