/*
 * Base screen for a single purchase's details. Subclasses supply the layout, string and drawable
 * ids, toolbar setup and title, and the shipping and discount text. This class reads the purchase
 * id from its arguments, sets up the product list and asks a presenter built on the activity's
 * account repository. The presenter replies through onPurchaseReceived or showErrorToast, and both
 * switch the ViewFlipper to its content child first. Arguments must come from getArgumentsBundle,
 * and the host activity must implement MenuController.
 */
package com.ralvevex.app13381.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.getDefaultDate
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    /**
     * Protected so that subclasses can configure it in initToolbar.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val purchaseId: TextView by view(R.id.purchase_id)
    private val purchaseDate: TextView by view(R.id.purchase_date)
    private val recycler: RecyclerView by view(R.id.purchase_recycler)
    private val totalPrice: TextView by view(R.id.purchase_total_price)
    private val shippingPrice: TextView by view(R.id.shipping_price)
    private val discountAmount: TextView by view(R.id.discount_amount)
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)

    /**
     * Set in onAttach from the host context, so subclasses can use it only after attach.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenterInstance: BaseMyPurchaseInfoContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter = presenterInstance

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The !! throws if no arguments bundle was set. A bundle without the key makes getInt
        // return 0, which is still sent as the purchase id.
        val purchaseId = arguments!!.getInt(PURCHASE_ID_EXTRA)
        // The toolbar and recycler are set up before the request, so a reply that arrives during
        // requestPurchaseProduct finds the adapter ready.
        initToolbar()
        initRecycler()

        presenterInstance = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        presenterInstance.requestPurchaseProduct(purchaseId)
    }

    /**
     * Uses the divider drawable chosen by the subclass. It returns the same recycler, which
     * onViewCreated ignores.
     */
    private fun initRecycler(): RecyclerView {
        val context = recycler.context
        recycler.layoutManager = LinearLayoutManager(context)
        val decoration = LineDividerItemDecorator(ContextCompat.getDrawable(context, getDrawableDividerId()))
        recycler.addItemDecoration(decoration)
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    /**
     * Open so that subclasses can extend it. The total is formatted here from model.price, while
     * the shipping and discount text comes from the abstract getters with the purchase's currency.
     */
    protected open fun initContent(model: PurchaseModel) {
        recycler.visible()
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)

        val currency = model.currency
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = formatPrice(currency, model.price)
    }

    override fun isDrawerEnabled(): Boolean = false

    /**
     * The title is reapplied on every resume through the subclass's setToolbarTitle.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    /**
     * Shows the same flipper child as a successful reply, then shows the toast. The context!!
     * throws if the fragment is detached.
     */
    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    protected abstract fun initToolbar()

    protected abstract fun getLayoutId(): Int

    protected abstract fun getOrderIdStringRes(): Int

    protected abstract fun getOrderDateStringRes(): Int

    protected abstract fun getDrawableDividerId(): Int

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    protected abstract fun setToolbarTitle(title: String?)

    companion object {

        val TAG = BaseMyPurchaseInfoFragment::class.java.simpleName
        // Key shared by getArgumentsBundle and onViewCreated.
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        // Index of the ViewFlipper child shown once any reply arrives. Until then the flipper
        // shows child 0, its default.
        private const val CONTENT_CHILD = 1

        // Set this as the fragment's arguments before it is shown, because onViewCreated requires
        // them.
        fun getArgumentsBundle(purchaseId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(PURCHASE_ID_EXTRA, purchaseId)
            return bundle
        }
    }
}
