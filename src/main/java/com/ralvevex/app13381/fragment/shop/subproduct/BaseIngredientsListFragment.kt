/*
 * Lists a product's sub-products with a counter of free components left, plus an add-to-cart
 * button that opens the shop template's shopping dialog. The product arrives as a Parcelable in
 * the arguments that getArgumentsBundle builds. While started, the fragment listens on EventBus:
 * the dialog's events add the product to the cart and then navigate home and on to the shop
 * categories or the cart. A free-counter event refreshes the counter and the adapter's free state.
 * Subclasses supply layouts, the menu, the toolbar title, and optionally the decoration and
 * counter text.
 */
package com.ralvevex.app13381.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13381.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app13381.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13381.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13381.model.shop.GoToCartEvent
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13381.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13381.recycler.OnUpdateListener
import com.ralvevex.app13381.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app13381.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener,
        OnDrawerOptionEnabled {

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }

    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated; every handler below depends on it having been read from the
     * arguments.
     */
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter

    private val freeCounterTv by view<TextView>(R.id.free_counter_text)
    private val recycler by view<RecyclerView>(R.id.sub_product_recycler)

    protected val addToCartBtn by view<Button>(R.id.add_to_cart_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for the cart counter
        // menu.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Requires arguments built by getArgumentsBundle; without them the non-null cast throws.
        product = arguments?.getParcelable(PRODUCT_EXTRA) as ProductModel
        // Must run before updateSubCategoryFreeCounter, which uses recyclerAdapter.
        initRecycler()
        menuController.appConfigStorage.appSettings.apply {
            // In price-hidden or catalog mode the button is hidden, so the dialog can't be opened
            // from it, though the listener is still attached.
            if (isPricesHidden || isShopAsCatalog) {
                addToCartBtn.gone()
            }
        }
        addToCartBtn.setOnClickListener(this)
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        // Registration is limited to onStart..onStop, so events are handled only while the
        // fragment is started; the dialog it shows through childFragmentManager posts events
        // during that time.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // A subclass returning null gets no decoration.
        createIngredientItemDecoration()?.let { recycler.addItemDecoration(it) }
    }

    /**
     * By default, items are separated by the cart item bottom spacing, converted to whole pixels.
     */
    protected open fun createIngredientItemDecoration() : RecyclerView.ItemDecoration? =
            SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt())

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")
        val counter = product.availableFreeComponents()
        freeCounterTv.text = getFreeCounterText(counter)
        freeCounterTv.visibleIf(counter > 0)

        // True only when counter is between 1 and numberOfFreeComponents. For example, with 3 free
        // components: counter 2 gives true, counter 0 gives false, and counter 5 gives false.
        recyclerAdapter.updateSubProductFreeState(counter > 0 && (counter <= product.numberOfFreeComponents))
    }

    protected open fun getFreeCounterText(count: Int) : CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    override fun update() {
        Timber.d("onActionButtonClicked")
        // The refresh is posted to the recycler's message queue instead of running at once inside
        // the caller's stack.
        recycler.post { recyclerAdapter.notifyDataSetChanged() }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        preventMultipleClick(v)
        // The shop template decides which dialog subclass is created; it is attached to this
        // fragment's child manager under the base dialog's tag.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is added to the cart before navigating away, so navigation can't drop the
        // picked sub-products.
        performAddProduct()
        menuController.navigationController.apply {
            goHomePage()
            goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same order as the categories handler: add the product first, then go home and open the
        // cart.
        performAddProduct()
        menuController.navigationController.apply {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        // Adds the product without any navigation.
        performAddProduct()
    }

    private fun performAddProduct() {
        // Runs on the product before it is handed to the cart manager.
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so the cart counter reflects additions made here.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Subclasses use this to build their arguments; the key must match the one read in
     * onViewCreated.
     */
    protected fun getArgumentsBundle(productModel: ProductModel) : Bundle {
        return Bundle().apply {
            putParcelable(PRODUCT_EXTRA, productModel)
        }
    }

    @LayoutRes
    protected abstract fun getLayoutId() : Int

    @MenuRes
    protected abstract fun getMenuLayoutId() : Int

    protected abstract fun setToolbarTitle(title: String)

    /**
     * The navigation drawer stays disabled while this list is shown.
     */
    override fun isDrawerEnabled(): Boolean = false
}
