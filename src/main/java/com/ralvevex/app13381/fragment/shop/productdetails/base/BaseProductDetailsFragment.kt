/*
 * Shows one shop product's details screen. It inflates a layout chosen by the subclass and asks a
 * presenter to load the product by id. It then fills in the title, description, discount badge,
 * price, proposition list, the wish, share and chat buttons, and the add-to-cart controls. The
 * presenter calls back into onProductInfoReceived. For products with dimensions it then calls
 * onGetDimensionsSuccess, which sets up the item picker and the picked dimension, and updatePrice
 * redraws the price later. productModel and isDataLoaded survive view re-creation, so a rebuilt
 * view reuses the loaded model. Cart additions arrive as EventBus events while the fragment is
 * started, and each one must first pass prepareProductForCart.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app13381.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13381.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13381.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13381.model.shop.DimensionsModel
import com.ralvevex.app13381.model.shop.GoToCartEvent
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13381.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13381.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app13381.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app13381.model.tool.ProductCartManager
import com.ralvevex.app13381.model.tool.ShareMessageBuilder
import com.ralvevex.app13381.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app13381.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app13381.recycler.util.initPriceProductDetails
import com.ralvevex.app13381.util.ShareHelper
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.view.ItemPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the layout, the menu, the wish icons, the title and gallery position handling,
 * and decide whether the item picker is visible.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    /**
     * Set in onCreate from the host activity cast to MenuActivity, so nothing that reads it may
     * run before onCreate.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned only in onProductInfoReceived. Click handlers and the isOutOfStock lazy read it, so
     * they must not run before the product arrives.
     */
    protected lateinit var productModel: ProductModel
    /**
     * Stays true for the life of this fragment instance, so onViewCreated redraws from the cached
     * model instead of requesting the product again.
     */
    private var isDataLoaded = false
    /**
     * Replaced on each share click. It is kept so onPause can cancel its task and permission
     * results can be forwarded to it.
     */
    private var shareHelper: ShareHelper? = null
    private lateinit var presenter: BaseProductDetailsContract.Presenter
    /**
     * Computed in onProductReceived, and false until then. Both initAddToCartButton and every
     * price drawing call read it.
     */
    private var isPriceHidden = false
    private lateinit var productCartManager: ProductCartManager
    protected val itemPickerView: ItemPickerView by view(R.id.item_picker)
    private val progressView: View by view(R.id.progress)
    private val contentView: View by view(R.id.content)
    private val propositionRv: RecyclerView by view(R.id.propositions_recycler)
    private val outOfStockTv: TextView by view(R.id.out_of_stock_tv)
    private val productTitleTv: TextView by view(R.id.product_title)
    private val oldPriceTv: TextView by view(R.id.old_price)
    private val productPriceTv: TextView by view(R.id.product_price)
    private val wishFab: ImageView by view(R.id.product_details_wish_btn)
    private val shareFab: View by view(R.id.product_details_share_btn)
    private val propositionTitleTv: TextView by view(R.id.our_proposition_title)
    private val chatBtn: View by view(R.id.chat_btn)
    protected val addToCartBtn: Button by view(R.id.add_to_car_button)
    protected val discountBadgeTv: TextView by view(R.id.discountBadgeTv)
    /**
     * Evaluated once on first read, so a currency set afterwards is not reflected.
     */
    private val isCurrencyAvailable by lazy { menuController.currency != null }

    protected abstract fun isPickerVisible(): Boolean
    /**
     * Cached on first read. Reading it before productModel is assigned throws, because the
     * lateinit is still uninitialized.
     */
    protected val isOutOfStock by lazy { productModel.isOutOfStock() }
    protected abstract val menuLayoutId: Int
    @get:LayoutRes
    protected abstract val layoutId: Int
    protected abstract val wishIcon: Drawable?
    protected abstract val wishPressedIcon: Drawable?
    protected abstract fun setCurrentItem(position: Int)
    protected abstract fun setTitle(title: String)

    /**
     * Cached on first read like the other lazies. A catalog-mode shop never shows the add-to-cart
     * button.
     */
    private val isShopAsCatalog by lazy { menuController.appConfigStorage.appSettings.isShopAsCatalog }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called and inflates menuLayoutId.
        setHasOptionsMenu(true)

        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // A missing argument bundle or key yields product id 0.
        val productId = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0
        Timber.d("onViewCreated")
        // A new presenter is created on every view creation, so it never outlives the view it
        // reports to.
        presenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)

        initViewClickListeners()
        // On the first view the product is requested. On a re-created view the cached model is
        // pushed through the same callback to rebuild the UI.
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        itemPickerView.setOnClickListener { itemPickerView.showPicker(fragmentManager) }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter shown in the menu each time the menu is prepared.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to the started state, so the cart events below reach this fragment
        // only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any running share task when the screen leaves the foreground.
        shareHelper?.attemptCancelTask()
    }

    override fun getPresenter() = presenter

    /**
     * Called from onProductInfoReceived before initAddToCartUi. It must set isPriceHidden, because
     * the add-to-cart button and the price calls read that value afterwards.
     */
    protected open fun onProductReceived() {
        gone(progressView)
        visible(contentView)
        visible(wishFab)
        setWishButton(productModel.isWished)

        // findViewById returns null when the layout has no description view, and the ?. then skips
        // the block.
        view?.findViewById<TextView>(R.id.productDescription)?.apply {
            text = productModel.simpleDescription()
                ?: context.getString(R.string.NO_DESCRIPTION)
            makeTextViewWithHyperlink(this)
        }
        productTitleTv.text = productModel.name
        // Prices are hidden when the app settings say so or when no currency is configured.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden || !isCurrencyAvailable

        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        // The dimension result comes back asynchronously through onGetDimensionsSuccess.
        if (productModel.hasAnyDimension) {
            presenter.getDimensions(productModel)
        }
    }

    /**
     * With dimensions, the badge uses the lowest-priced dimension for the current currency.
     * Without them it uses the product's own discount. toInt truncates, so a discount of 15.7
     * shows as 15.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        with(model) {
            if (hasAnyDimension) {
                val discountableObjects = model.lowestPriceDimension(menuController.currency.id)
                if (discountableObjects != null) {
                    if (discountableObjects.isDiscounted) {
                        showDiscountView(discountableObjects.discount.toInt())
                    }
                } else {
                    gone(discountBadgeTv)
                }
            } else if (isDiscounted) {
                showDiscountView(discount.toInt())
            } else {
                gone(discountBadgeTv)
            }
        }
    }

    /**
     * Fills the localized placeholder string with the whole-number discount.
     */
    private fun showDiscountView(discount: Int) {
        visible(discountBadgeTv)
        discountBadgeTv.text = discountBadgeTv.context
            .getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

    /**
     * Set products take priority over additional products. When both lists are empty, the list and
     * its title are hidden and no adapter is created.
     */
    private fun initPropositions() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        if (productsForSet.isEmpty() && additionalProducts.isEmpty()) {
            gone(propositionRv)
            gone(propositionTitleTv)
            return
        }

        val adapter = ProposeProductAdapter(menuController)
        propositionRv.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            // The same margin is applied at both ends of the horizontal list through the item
            // decoration.
            val proposeProductsItemHorMargin = resources
                .getDimension(R.dimen.proposition_recycler_item_margin)
                .toInt()
            addItemDecoration(StartEndSpacesItemDecoration(proposeProductsItemHorMargin))
        }

        adapter.addAll(if (!productsForSet.isEmptyOrNullCollection()) {
            productsForSet
        } else {
            additionalProducts
        })
    }

    /**
     * Returns false and clears pickedDimension when the selected dimension is out of stock. For
     * products with dimensions it otherwise adds one to the selected dimension's quantityInCart
     * and makes it the picked dimension, so a count of 2 becomes 3. Products without dimensions
     * pass unchanged. Each caller adds the product to the cart or moves on only when this returns
     * true.
     */
    private fun prepareProductForCart(): Boolean {
        if (isDimensionOutOfStock()) {
            showToast(requireContext(), R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        } else if (productModel.hasAnyDimension) {
            val dimension = itemPickerView.selectedDimension
            dimension.quantityInCart = dimension.quantityInCart + 1
            productModel.pickedDimension = dimension
        }

        return true
    }

    /**
     * Products without dimensions never count as out of stock here. Whole-product stock is handled
     * separately by isOutOfStock.
     */
    private fun isDimensionOutOfStock() =
        if (productModel.hasAnyDimension) {
            itemPickerView.selectedDimension.isOutOfStock()
        } else {
            false
        }

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * Falls back to the product price while pickedDimension is null. It is set in
     * onGetDimensionsSuccess and in prepareProductForCart.
     */
    private fun currentFormattedPrice() = if (!productModel.isOutOfStock() &&
            dimensionsExists() && itemPickerView.isAllOptionsSelected &&
            productModel.pickedDimension != null) {
        // The !! relies on the null check in the same condition. In every other case the product's
        // own price is formatted.
        formatPrice(menuController.currency, productModel.pickedDimension!!)
    } else {
        formatPrice(menuController.currency, productModel)
    }

    private fun initOutOfStock() {
        // Reads the cached isOutOfStock value, so stock is evaluated once per fragment instance.
        visibleIf(outOfStockTv, isOutOfStock)
        visibleIf(itemPickerView, isPickerVisible())
    }

    private fun initAddToCartButton() {
        // When the button is hidden, no click listener is attached.
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            gone(addToCartBtn)
            return
        }
        visible(addToCartBtn)
        addToCartBtn.setOnClickListener(onAddToCartClickListener)
    }

    /**
     * Built when the fragment is constructed, before productModel exists. It reads productModel
     * only when a click happens.
     */
    private val onAddToCartClickListener = View.OnClickListener { v ->
        v.preventMultipleClick()

        // For a product with dimensions, every option must be chosen before it can proceed to the
        // cart flow.
        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected) {
            showErrorToast(requireContext(), R.string.CHOOSE_CHARACTERISTIC)
            return@OnClickListener
        }

        // Products with components go to the sub-products screen through prepareProductForCart.
        // All other products open the shopping dialog.
        if (productModel.hasComponents) {
            goToIngredients()
        } else {
            showShoppingPopup()
        }
    }

    private fun dimensionsExists(): Boolean {
        return productModel.hasAnyDimension
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[%s]", requestCode)
        // Forwards the result so a share that waited on a permission can continue.
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onChatClicked() {
        // The chat message carries the currently formatted price, which is the picked dimension's
        // price when one applies.
        val chatData = ProductChatMessageBuilder.build(requireContext(), productModel, currentFormattedPrice())
        val navController = menuController.navigationController
        // Chatting requires an account. Without one, the user is sent to sign in.
        if (menuController.accountManager.isAccountExist) {
            navController.goAdminChatRoom(chatData)
        } else {
            navController.goLoginSignIn()
        }
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        shareFab.preventMultipleClick()

        val appConfig = menuController.appConfigStorage.appSettings
        val shareMsg = ShareMessageBuilder.createShareProductMessage(requireContext(),
                appConfig.shareConfig, productModel, currentFormattedPrice())
        // Each click replaces any previous helper, so only the latest share can be cancelled in
        // onPause.
        shareHelper = ShareHelper(this, shareMsg, null, null, appBrand = menuController.appConfigStorage.appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        wishFab.preventMultipleClick()

        // Read before the toggle flips it: true means the product is being removed from the wish
        // list.
        val isRemoveProduct = productModel.isWished
        // The icon and flag change before the request is sent. If the request fails, the presenter
        // can call toggleWishListButton to flip them back.
        toggleWishListButton()
        if (isRemoveProduct) {
            presenter.requestRemoveFromWishList(productModel.id)
        } else {
            presenter.requestAddToWishList(productModel.id)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(requireContext(), errorId, errorMsg)
    }

    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        // Flips the model flag and the icon together. The sticky post means subscribers that
        // register later still receive the latest state.
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final so the order stays fixed. The product is synchronized with the cart before it is
     * stored. onProductReceived sets isPriceHidden before initAddToCartUi reads it.
     * setupComponentFreeStatus runs before any UI reads the model.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        productModel.setupComponentFreeStatus()
        visible(shareFab)
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)

        // The price is drawn here only when the picker plays no part. Otherwise
        // onGetDimensionsSuccess and updatePrice draw it.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            gone(itemPickerView)
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceTv, oldPriceTv)
        }
    }

    override fun onGetDimensionsSuccess(dimensionsModels: MutableList<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        // For an out-of-stock product the picker is left uninitialized and no dimension is picked.
        if (isOutOfStock) return

        // The first available dimension is preselected. When there is none, the picker receives
        // null options and the price is drawn with a null dimension.
        val firstDimension = productModel.firstAvailableDimension()
        itemPickerView.initPicker(productModel, dimensionsModels, this)
        itemPickerView.updateAvailableValue(firstDimension?.options)
        productModel.pickedDimension = firstDimension
        initPriceProductDetails(isPriceHidden, productModel, menuController, firstDimension,
                productPriceTv, oldPriceTv)
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position %s", position)
        val shopTemplate = menuController.shopTemplate
        startActivityForResult(shopTemplate.createFullscreenImageGalleryIntent(requireContext(),
                productModel.files, position), FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful gallery result is handled. It returns the last viewed position,
            // defaulting to 0, so the subclass can scroll to it.
            setCurrentItem(data!!.getIntExtra("POSITION_EXTRA", 0))
        }
    }

    /**
     * Redraws the price for the given dimension, which may be null, under the same hidden-price
     * rule.
     */
    override fun updatePrice(dimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension,
                productPriceTv, oldPriceTv)
    }

    /**
     * Both cart events are delivered on the main thread. The product is added only when
     * prepareProductForCart succeeds, and then navigation goes to the home page before the target
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            menuController.navigationController.run {
                goHomePage()
                goShopCategory()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            menuController.navigationController.run {
                goHomePage()
                goMyCart()
            }
        }
    }

    private fun showShoppingPopup() {
        menuController.shopTemplate.createShoppingDialogFragment()
            .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    /**
     * Protected so subclasses can start the sub-products flow. It shares the stock check and
     * quantity increment with the cart events.
     */
    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        if (prepareProductForCart()) {
            menuController.navigationController.goSubProducts(productModel)
        }
    }

    companion object {
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
        /**
         * Matched in onActivityResult to recognize the gallery's result.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1
    }

    /**
     * Builds the arguments that onViewCreated reads back under the same key.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(PRODUCT_ID_EXTRA, productId)
        return bundle
    }
}
