/*
 * Declares the abstract contract for a shop template. Its members are factories for the shop's
 * fragments, view holders, adapter, layout manager and gallery Intent, getters for Int font,
 * margin and layout values, and methods that style buttons passed in. Every member is abstract, so
 * a concrete subclass overrides all of them, and none here carries state or calls another. Holder
 * factories receive a LayoutInflater and a parent ViewGroup, and most also take a MenuController;
 * screen factories receive the model, id or list they display.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13381.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13381.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13381.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13381.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13381.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13381.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13381.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13381.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13381.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

/**
 * No constructor or fields, so any shared state belongs to a subclass.
 */
abstract class AbstractShopTemplate {
    abstract fun getTextOptionFont(): Int
    abstract fun getOptionTitleFont(): Int
    abstract fun getOptionTitleMarginTopDp(): Int
    /**
     * Shares its exact parameter list and return type with the create variant on the next line;
     * each is overridden separately, so nothing here makes them return the same kind of holder.
     */
    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder
    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder
    abstract fun getIngredientCartItemLayoutId(): Int
    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder
    /**
     * This method and the next two return Unit and configure the button passed in; the two cart
     * methods also take the Activity.
     */
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)
    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)
    /**
     * Both ColorStateList factories get a Context and a MenuController, so the per-state colours
     * are left entirely to the subclass.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList
    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager
    /**
     * Returns the plain RecyclerView.ViewHolder type, so an adapter using it must cast to reach
     * anything beyond the base class.
     */
    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    /**
     * onUpdateListener is a no-argument lambda handed to the holder at creation; this signature
     * says nothing about when the holder calls it.
     */
    abstract fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder
    abstract fun getProductIngredientsItemLayoutId(): Int
    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment
    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder
    /**
     * The adapter is star-projected, so callers cannot rely on its item type through this
     * signature.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>
    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment
    abstract fun createCartFragment(): BaseCartFragment
    /**
     * Receives the cart as a read-only List of ProductModel.
     */
    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment
    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment
    /**
     * Takes the same arguments as getShopCategoriesViewHolder below, whose flag is named
     * internalCategory, so a call with named arguments must use the flag name of the method being
     * called.
     */
    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder
    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder
    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment
    /**
     * The Intent is built from the file list and a position; any rule on position relative to
     * files.size is left to the subclass.
     */
    abstract fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent
    abstract fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment
    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment
    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment
    abstract fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder
    /**
     * Overloads the no-argument createCategoriesFragment above, and a call that passes a
     * ShopCategoryModel resolves here.
     */
    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment
    abstract fun getDiscountedProductItemLayoutId(): Int
    abstract fun getAboutProductItemLayoutId(): Int
}
