/*
 * Supplies the Blueberry look of the shop to whatever asks an AbstractShopTemplate for its parts:
 * fragments, RecyclerView view holders, a product adapter, layout ids, fonts and colour state
 * lists. Fragment factories hand their arguments to the matching Blueberry fragment's newInstance.
 * View-holder factories inflate a Blueberry item layout without attaching it and wrap it in a
 * holder. The brand colour read from MenuController drives button backgrounds and the checked
 * colours of product options. The class holds no fields, so the methods can be called in any
 * order.
 */
package com.ralvevex.app13381.model.template.blueberry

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13381.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13381.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13381.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app13381.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13381.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app13381.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13381.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app13381.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13381.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13381.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13381.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13381.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app13381.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13381.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13381.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app13381.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13381.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13381.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13381.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13381.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    /**
     * Dimension values scroll sideways in one row; reverseLayout is false, so the first dimension
     * sits at the start edge.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * internalCategory is ignored: internal and top-level categories get the same holder and
     * layout.
     */
    override fun getShopCategoriesViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        internalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        // attachToRoot is false because the RecyclerView attaches the holder's view itself;
        // passing parent still lets the item XML's layout params resolve against it.
        return BlueberryShopImageCategoryViewHolder(
            inflater.inflate(R.layout.item_shop_category_blueberry, parent, false),
            menuController
        )
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BlueberryDimensionsTextViewHolder(
            inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false)
        )

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BlueberryDimensionsColorViewHolder(
            inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false)
        )

    /**
     * The base delivery-provider holder is used as is, so only the inflated layout is
     * Blueberry-specific.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder =
        BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false))

    override fun getProposeProductViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): BaseProposeProductViewHolder = BlueberryProposeProductViewHolder(
        layoutInflater.inflate(R.layout.item_product_propose, parent, false),
        menuController
    )

    /**
     * resources is unused here; the button is tinted only through colorizeButtons with the brand
     * colour.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    /**
     * The no-argument overload and the category overload each map to the matching newInstance of
     * the same fragment class.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance()

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment =
        BlueberryShopCategoriesFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment =
        BlueberryProductListFragment.newInstance(category)

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment =
        BlueberryProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment =
        BlueberryIngredientsListFragment.newInstance(productModel)

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment =
        BlueberryAboutProductFragment.newInstance(aboutProductModels)

    /**
     * The cart fragment is built with its constructor rather than newInstance, so it receives no
     * arguments.
     */
    override fun createCartFragment(): BaseCartFragment = BlueberryCartFragment()

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment =
        BlueberryFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment =
        BlueberryShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BaseLoginDialogFragment =
        BlueberryLoginDialogFragment.newInstance()

    /**
     * Returns a layout id instead of a holder, so the caller inflates and binds ingredient rows
     * itself.
     */
    override fun getProductIngredientsItemLayoutId(): Int = R.layout.item_ingredient_blueberry

    override fun getAboutProductItemLayoutId(): Int = R.layout.item_blueberry_about_product_details

    /**
     * onUpdateListener goes to the holder unchanged; what it refreshes is decided by the caller
     * that supplies it.
     */
    override fun createCartViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        onUpdateListener: () -> Unit
    ): BaseCartViewHolder =
        BlueberryCartViewHolder(
            inflater.inflate(R.layout.item_cart_blueberry, parent, false),
            menuController,
            onUpdateListener
        )

    override fun getIngredientCartItemLayoutId(): Int = R.layout.item_cart_ingredients_blueberry

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> =
        BlueberryProductAdapter(menuController)

    /**
     * Replaces the button's background with a filled rounded drawable in the brand colour. The
     * text is fixed to white whatever that colour is.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background =
            filledRoundedButtonBg(activity.resources, menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The empty-cart "continue shopping" button reuses the checkout styling. Any change to
     * initCartCheckoutButton changes this button too.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder =
        BlueberryPaymentTypeViewHolder(
            inflater.inflate(R.layout.item_payment_type_blueberry, parent, false),
            menuController
        )

    /**
     * Builds the same holder from the same layout as getShopCategoriesViewHolder and also ignores
     * isInternalCategory. Keep the two in step when changing either.
     */
    override fun createShopCategoriesViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        isInternalCategory: Boolean
    ): BaseShopCategoryViewHolder =
        BlueberryShopImageCategoryViewHolder(
            inflater.inflate(R.layout.item_shop_category_blueberry, parent, false),
            menuController
        )

    /**
     * Same holder and layout as getProposeProductViewHolder, so edits to one should be mirrored in
     * the other.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder =
        BlueberryProposeProductViewHolder(
            inflater.inflate(R.layout.item_product_propose, parent, false),
            menuController
        )

    /**
     * The file list and position are passed unchanged to the gallery activity's intent builder;
     * this template adds no Blueberry-specific gallery.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent =
        EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)

    /**
     * Duplicates getDeliveryProviderViewHolder with the same base holder and Blueberry layout.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder =
        BaseDeliveryProviderViewHolder(
            inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        )

    /**
     * Option titles and text options both use montserrat_medium, so changing one font here does
     * not change the other.
     */
    override fun getOptionTitleFont() = R.font.montserrat_medium

    /**
     * Option titles get no extra top margin in this template.
     */
    override fun getOptionTitleMarginTopDp() = 0

    override fun getTextOptionFont() = R.font.montserrat_medium

    /**
     * A ColorStateList picks the first state set that matches the view's current states. A checked
     * option gets the brand colour. The second set uses a negated attribute, so it matches any
     * view without state_checked and gets the grey background. For example, tapping an option to
     * check it switches its background from grey to the brand colour.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background)
            )
        )

    /**
     * Order matters here because the first matching set wins. An enabled, checked option matches
     * the first set and uses the brand colour. An enabled, unchecked one fails the first set,
     * matches the second and uses the secondary text colour. A disabled option fails both, because
     * each requires state_enabled, and falls to the third set for the inactive colour, whether
     * checked or not.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.text_secondary_essential),
                ContextCompat.getColor(context, R.color.text_secondary_essential_inactive)
            )
        )

    /**
     * Layout id for discounted-product items; the caller inflates it.
     */
    override fun getDiscountedProductItemLayoutId(): Int = R.layout.item_discounted_product_blueberry
}
