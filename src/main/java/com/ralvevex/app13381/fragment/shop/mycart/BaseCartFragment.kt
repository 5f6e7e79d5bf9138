/*
 * Shows the shopping cart as a list, with a running item count and total price, and routes cart
 * edits and wish-list toggles to the presenter. The activity is taken as the menu controller in
 * onCreate, and onViewCreated then builds the presenter, takes the cart list from the cart manager
 * and wires the buttons and recycler. Adapter callbacks and bus events all end in update(), which
 * refreshes the empty state, the total and the list. Subclasses supply the layout, the title
 * target and the empty view.
 */
package com.ralvevex.app13381.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13381.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app13381.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses must inflate a layout holding the recycler, total, checkout and continue-shopping
 * view ids, because the delegated properties look them up by those ids.
 */
abstract class BaseCartFragment : BaseFragment(), CartContract.View {
    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName
    }

    private val recycler: RecyclerView by view(R.id.my_cart_recycler)
    private val totalPriceView: TextView by view(R.id.total_price_sum)
    protected val checkout: Button by view(R.id.checkout)
    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)
    /**
     * Assigned in onCreate, so it is ready before onViewCreated and subclass code read it.
     */
    protected lateinit var menuController: MenuController

    /**
     * The same list is handed to the adapter, so changing its items here and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private lateinit var cart: ArrayList<ProductModel>
    private lateinit var recyclerAdapter: CartProductAdapter
    private lateinit var presenter: CartContract.Presenter

    @LayoutRes protected abstract fun getLayoutId(): Int
    protected abstract fun showEmptyView()
    protected abstract fun setTitle(title: String)

    override fun isDrawerEnabled() = false

    protected open fun getBottomPaddingRes() = R.dimen.cart_recycler_item_bottom_space

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Throws ClassCastException if the host activity is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        presenter = CartPresenter(this, menuController)
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)
        // With no item animator, the full-list refreshes in update() and the wish handlers redraw
        // the rows without change animations.
        recycler.itemAnimator = null

        menuController.shopTemplate.apply {
            initCartCheckoutButton(activity!!, checkout, menuController)
            initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)
        }
        checkout.setOnClickListener { menuController.navigationController.goFinalize() }
        continueShoppingBtn.setOnClickListener { menuController.navigationController.goShopCategory() }

        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The adapter calls back into update() whenever a row changes the cart, so the total and
        // empty state stay in step with the list.
        recyclerAdapter = CartProductAdapter(cart, menuController) { update() }
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(getBottomPaddingRes()).toInt()))
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so bus events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on each resume, so an empty cart shows the empty view even if it became empty while
        // the fragment was stopped.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Does the work in order: empty check, total text, then list redraw.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    @UiThread
    private fun setTotalPrice() {
        val totalItemsCount = cart.size
        // With three items, the plural form for 3 is chosen, and the format gets "3", that word
        // and the formatted price.
        val itemText = resources.getQuantityString(R.plurals.ITEM, totalItemsCount)
        val priceText = formatPrice(menuController.currency, calcTotalPrice())
        val text = String.format(getString(R.string.TOTAL_PRODUCT_PRICE), totalItemsCount.toString(), itemText, priceText)
        totalPriceView.text = text
    }

    /**
     * Sums each product's total in the current currency. For example, products of 2.5 and 4.0 give
     * 6.5, and an empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var price = 0.0
        cart.forEach {
            price += it.totalPrice(menuController.currency.id)
        }
        return price
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton(productId: Int) {
        // Flips the flag on every cart entry with this id, so a second call for the same id
        // restores the earlier state.
        cart.filter { it.id == productId }.forEach { it.isWished = !it.isWished }
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * MAIN thread mode is needed because the handler touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        // The old flag is read before the local flip, and it decides the request: a wished product
        // is removed from the wish list, any other is added.
        val wished = product.isWished
        cart.filter { it.id == product.id }.forEach { it.isWished = !wished }
        recyclerAdapter.notifyDataSetChanged()

        if (wished) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // Both event fields are asserted non-null, so an event with either field null throws here.
        menuController.productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }
}
