/*
 * Runs the checkout screen: it takes the cart from the fragment arguments, sets up delivery and
 * payment choices from the app settings, shows a price breakdown, checks the contact fields and
 * the terms checkbox, and sends a purchase request through FinalizePurchasePresenter. onCreate
 * must run before onViewCreated, because it sets menuController, appSettings and accountManager,
 * which every later step reads. The presenter answers through the View callbacks below: feedback
 * questions, coupon checks, discounted products and the purchase result. Those callbacks update
 * the shared price fields and then either show a feedback popup or finish the payment. While the
 * fragment is resumed, EventBus events can resend the purchase, finish it after the feedback
 * dialog closes, or refresh the profile after a login.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13381.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13381.model.account.AccountAddress
import com.ralvevex.app13381.model.eventbus.login.LogInEvent
import com.ralvevex.app13381.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app13381.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13381.model.settings.AppSettings
import com.ralvevex.app13381.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13381.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13381.model.settings.deliveryprovider.minimumPriceForThisShipping
import com.ralvevex.app13381.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.model.shop.coupon.CouponType
import com.ralvevex.app13381.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13381.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app13381.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app13381.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13381.model.tool.isOpenNow
import com.ralvevex.app13381.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app13381.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.formatDiscountedPrice
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.getCountryName
import com.ralvevex.app13381.util.getUserCountry
import com.ralvevex.app13381.util.setTermsLabelLinkSpan
import com.ralvevex.app13381.util.showFeedbackPopup
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.activity
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.optionalView
import com.ralvevex.app13381.util.extension.android.trimmedText
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.validation.CellPhoneValidator
import com.ralvevex.app13381.util.validation.EmailValidator
import com.ralvevex.app13381.util.validation.EmptyEditTextValidator
import com.ralvevex.app13381.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.ralvevex.app13381.view.coupon.BaseCouponView
import com.ralvevex.app13381.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the layout, button styling, progress states and mandatory-field markers
 * through the abstract members. This class keeps the checkout state and calls the presenter, which
 * reports back through the overridden contract methods.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {

    protected val toolbar by view<Toolbar>(R.id.toolbar)

    protected val rootLayout by view<LinearLayout>(R.id.root_view_container)

    // login
    protected val logInBtn by view<Button>(R.id.log_in_btn)
    /**
     * Looked up as optional so that layouts without this divider still inflate, and it is
     * null-checked wherever it is used.
     */
    protected val dividerAfterLogInBtn by optionalView<View>(R.id.dividerAfterLogInBtn)

    // phone number
    protected val phoneTv by view<TextView>(R.id.phoneLabelTv)
    protected val phoneTil by view<TextInputLayout>(R.id.phone_input_layout)
    /**
     * Bound to the same id as phoneTv, so both properties give the same label view.
     */
    protected val phone by view<TextView>(R.id.phoneLabelTv)
    protected val phoneEt by view<TextInputEditText>(R.id.phone_et)

    // First name
    protected val firstNameTv by view<TextView>(R.id.firstNameLabelTv)
    protected val firstNameTil by view<TextInputLayout>(R.id.first_name_input_layout)
    protected val firstNameEt by view<TextInputEditText>(R.id.first_name_et)

    // Last name
    protected val lastNameTv by view<TextView>(R.id.lastNameLabelTv)
    protected val lastNameTil by view<TextInputLayout>(R.id.last_name_input_layout)
    protected val lastNameEt by view<TextInputEditText>(R.id.last_name_et)

    // Email
    protected val emailTv by view<TextView>(R.id.emailLabelTv)
    protected val emailTil by view<TextInputLayout>(R.id.email_input_layout)
    protected val emailEt by view<TextInputEditText>(R.id.email_et)

    // deliveries
    private val deliveryMethodContainer by view<View>(R.id.delivery_method_container)
    private val pickFromStoreBtn by view<Button>(R.id.pick_from_store_btn)
    private val deliverToHomeBtn by view<Button>(R.id.deliver_to_home_btn)

    // payment
    private val payCashBtn by view<Button>(R.id.pay_cash_btn)
    private val payCardBtn by view<Button>(R.id.pay_card_btn)
    protected val rvPaymentTypes by view<RecyclerView>(R.id.rv_payment_types)
    private val paymentTypeContainer by view<View>(R.id.payment_type_container)


    // Comment
    private val commentEt by view<EditText>(R.id.comment_et)

    // total price
    private val subTotalPriceTv by view<TextView>(R.id.subtotal_price_tv)
    private val deliveryTitleTv by view<TextView>(R.id.delivery_title)
    private val deliveryPriceTv by view<TextView>(R.id.deliveryPriceTv)
    private val discountTitleTv by view<TextView>(R.id.discount_title_tv)
    private val discountPriceTv by view<TextView>(R.id.discount_price_tv)
    private val discountedProductsRv by view<RecyclerView>(R.id.discounted_product_list_recycler)
    private val totalPriceTv by view<TextView>(R.id.total_price_tv)

    // coupon
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val deliveryAddressContainer by view<BaseDeliveryAddressContainer>(R.id.delivery_address_container)

    // create account
    protected val createAccountCb by view<AppCompatCheckBox>(R.id.create_account)

    // agree with terms
    protected val tvWithErrorMsg by view<TextView>(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb by view<AppCompatCheckBox>(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv by view<TextView>(R.id.agree_with_terms_tv)
    protected val confirmPurchaseBtn by view<View>(R.id.confirm_purchase_btn)

    // Presentation
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected lateinit var menuController: MenuController
    private lateinit var presenter: FinalizePurchasePresenter
    /**
     * Starts at NOT_SELECTED. initPaymentMethods sets CASH when cash is available, or else
     * CREDIT_CARD when cards are, and the two pay buttons overwrite it after that.
     */
    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * Holds the type value of the chosen card provider, or -1 when there is none. confirmPurchase
     * blocks a card purchase while it is negative, but it is still passed to the builder for cash
     * payments.
     */
    private var paymentProvider = -1
    /**
     * isDeliverySelected checks only for DELIVERY, so NOT_SELECTED is treated like PICK_FROM_STORE
     * for pricing, validation and the request's delivery type.
     */
    private var deliveryType = DeliveryType.NOT_SELECTED

    /**
     * Copied from menuController in onCreate and stays -1 until then.
     */
    protected var brandColor = -1

    private lateinit var appSettings: AppSettings
    protected lateinit var providers: List<DeliveryProvider>
    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment

    /**
     * Taken from the selected provider in initShippingPrice. Together with
     * minPriceForFreeShipping, it decides in initPrice whether shipping is shown as free.
     */
    private var isMinimumPriceEnabled = false

    private var minPriceForFreeShipping = 0.0
    /**
     * Currency-specific cost of the selected provider. It is 0.0 when no provider is set or a
     * free-shipping coupon is active.
     */
    private var shippingPrice = 0.0
    /**
     * Total coupon discount from the presenter. initPrice subtracts it from the total and shows
     * the discount row whenever it is non-zero.
     */
    private var valueDiscount = 0.0
    /**
     * Stays set after a free-shipping coupon is applied, so every later initShippingPrice still
     * forces shipping to 0.0. A coupon of another type clears it.
     */
    private var isFreeShippingCoupon = false

    /**
     * Filled by onRequestFeedbackQuestionsSuccess according to each model's typeOfShow. The BEFORE
     * model is shown at once, and the AFTER model is shown once the purchase succeeds.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null

    /**
     * Read from CART_EXTRA in onViewCreated. A missing list becomes an empty one, which gives a
     * subtotal of 0.0 and keeps only providers whose minimum is at most 0.
     */
    private lateinit var cart: List<ProductModel>

    /**
     * Built in onAddPaymentInfoClicked and kept here, so that requestMakePurchase can send it
     * again when a FinalizePurchaseEvent arrives. It must be built before either path calls
     * requestMakePurchase.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    /**
     * Assigned only in onRequestMakePurchaseSuccess, and finishPurchase reads it. Any path into
     * finishPurchase therefore has to come after a successful purchase.
     */
    private lateinit var response: PurchaseResponse
    private lateinit var accountManager: AccountManager

    protected var isAccountExist = false
    /**
     * Null for pick-from-store. When delivery is chosen it is set to the first provider, or to the
     * one picked in the provider dialog. initPurchaseDelivery requires it to be non-null.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null

    private lateinit var userInfoValidator: ValidationHelper
    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator

    /**
     * Lazy, so appSettings is read only after onCreate. The value is fixed at first access, so
     * reassigning appSettings after a login does not change it.
     */
    private val isPickFromStoreAvailable by lazy { appSettings.isPickFromStoreAvailable() }
    protected val isDeliverySelected get() = (deliveryType == DeliveryType.DELIVERY)

    protected abstract fun getLayoutId(): Int

    protected abstract val termsAndPrivacyTextColor: Int

    protected abstract fun initButtonsBackground()

    /**
     * Choosing a row in the adapter stores that provider's int in paymentProvider. The first
     * configured provider's type value becomes the default, and it stays -1 when the list is null
     * or empty.
     */
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(rvPaymentTypes.activity)
        val adapter = ShopPaymentTypeAdapter(menuController) {
            paymentProvider = it
        }

        appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let {
            adapter.addAll(it)
            paymentProvider = it.firstOrNull()?.type?.value() ?: -1
        }
        rvPaymentTypes.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast needs the host activity to be a MenuActivity; any other host throws a
        // ClassCastException here.
        menuController = activity as MenuActivity

        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor

        isAccountExist = accountManager.isAccountExist
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        toolbar.title = getString(R.string.CHECK_OUT)

        // The cart has to be read before initDeliveryProviders and initViews, because both of them
        // sum its prices.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)

        // feedback
        if (isAccountExist && appSettings.hasPurchaseFeedback) {
            presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
        }

        // Providers must be filtered before the dialog is created, because the dialog receives
        // this list and keeps it for the life of this view.
        initDeliveryProviders()
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        initViews()
        initOnClickListeners()
        initValidators()
    }

    /**
     * Sums the cart in the current currency and keeps only providers that have shipment prices and
     * whose minimum order fits. For example, with a cart total of 30, a provider whose minimum is
     * 50 is dropped and one whose minimum is 20 stays.
     */
    private fun initDeliveryProviders() {
        val currencyId = menuController.currency.id
        val totalPrice = cart.sumByDouble { product -> product.totalPrice(currencyId) }
        providers = menuController.appConfigStorage.deliveryProviders.filter { 
            it.shipmentPrices != null && minimumPriceForThisShipping(it, currencyId) <= totalPrice
        }
    }

    /**
     * The order of these calls matters. Profile data comes first. The delivery setup runs
     * initShippingPrice, and so initPrice, before the payment buttons are set up. Enabling
     * CHANGING animates size changes when containers appear or disappear, which needs the root
     * layout to declare a LayoutTransition.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        setTermsLabelLinkSpan(agreeWithTermsTv, fragmentManager)
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun initViewsVisibility() {
        // Guests see the login button, its divider and the create-account checkbox. Signed-in
        // users see none of them.
        logInBtn.visibleIf(!isAccountExist)
        dividerAfterLogInBtn?.visibleIf(!isAccountExist)
        createAccountCb.visibleIf(!isAccountExist)
    }

    /**
     * Pick-from-store takes priority as the default. With both options available, PICK_FROM_STORE
     * is selected, both buttons are shown and the address container shrinks away. The method
     * container is hidden when neither option exists.
     */
    private fun initDeliveryOptionsView() {
        val isDelivery = appSettings.isDeliveryPaymentAvailable() && providers.isNotEmpty()
        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            isDelivery -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }
        deliveryMethodContainer.visibleIf(isPickFromStoreAvailable || isDelivery)
        animateDeliveryAddressVisibility()

        deliverToHomeBtn.visibleIf(isDelivery)
        pickFromStoreBtn.visibleIf(isPickFromStoreAvailable)
        if (isDelivery) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            // The saved address is filled in whenever delivery is offered, even if pick-from-store
            // is preselected, so that switching to delivery later shows it.
            initDeliveryAddressContainer()
        }
        initDeliveryMethods()
    }

    /**
     * The container is made visible before it scales up and set to gone after it scales down, so a
     * hidden container takes up no layout space.
     */
    private fun animateDeliveryAddressVisibility() {
        if (isDeliverySelected) {
            deliveryAddressContainer
                    .animate()
                    .withStartAction { deliveryAddressContainer.visible() }
                    .scaleX(1F)
                    .scaleY(1F)
                    .start()
        } else {
            deliveryAddressContainer
                    .animate()
                    .scaleX(0F)
                    .scaleY(0F)
                    .withEndAction { deliveryAddressContainer.gone() }
                    .start()
        }
    }

    /**
     * Updates the button highlight first. Whenever delivery is selected, it resets the provider to
     * the first one and opens the provider dialog, then recalculates shipping and prices.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener()
        }
        initShippingPrice()
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * When isAccountExist is true, the account is assumed to be restorable; the !! throws if
     * restoreAccount returns null.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist) {
            val account = accountManager.restoreAccount()!!
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Cash wins as the default when both methods are available, and the card-provider list is
     * animated away. Card becomes the default only when cash is not offered.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable()) {
            payCashBtn.visible()
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable()) {
            payCardBtn.visible()
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * Shipping comes from the provider only while delivery is selected; with no provider it is
     * 0.0. If a provider is set but delivery is not selected, the values from the last calculation
     * are kept. A free-shipping coupon overrides all of this, and prices are redrawn in every
     * case.
     */
    private fun initShippingPrice() {
        val deliveryProvider = selectedDeliveryProvider
        if (deliveryProvider != null) {
            if (isDeliverySelected) {
                val currencyId = menuController.currency.id
                isMinimumPriceEnabled = deliveryProvider.isMinimumPriceEnabled()
                minPriceForFreeShipping = minPriceForFreeShipping(deliveryProvider, currencyId)
                shippingPrice = shippingPrice(deliveryProvider, currencyId)

                deliveryAddressContainer.delivery = deliveryProvider.name
            }
        } else {
            shippingPrice = 0.0
        }
        if (isFreeShippingCoupon) {
            shippingPrice = 0.0
        }
        initPrice(shippingPrice)
    }

    /**
     * Signed-in users get their saved address, with the country code turned into a name. Guests
     * get only the country name from the device's user country.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            val account = accountManager.restoreAccount()
            account?.accountAddress?.let {
                deliveryAddressContainer.address = it.address
                deliveryAddressContainer.city = it.city
                deliveryAddressContainer.country = getCountryName(it.country)
                deliveryAddressContainer.zipCode = it.zipCode
            }
        } else {
            val savedCountry = context!!.getUserCountry()
            deliveryAddressContainer.country = getCountryName(savedCountry)
        }
    }

    /**
     * Worked example with a subtotal of 50, a threshold of 40 with the minimum enabled, and a
     * shipping cost of 5: delivery is shown as 0 and the total as 50. With a subtotal of 30 the
     * total is 35, and a discount of 10 brings it to 25.
     */
    private fun initPrice(shippingCost: Double) {
        val totalPrice = calcTotalPrice()
        val currency = menuController.currency

        subTotalPriceTv.text = formatPrice(currency, totalPrice)

        val shippingPriceToDisplay = when {
            isMinimumPriceEnabled && totalPrice >= minPriceForFreeShipping -> 0.0
            else -> shippingCost
        }

        // The delivery row is hidden when delivery is not selected, but its value still goes into
        // the total.
        deliveryTitleTv.visibleIf(isDeliverySelected)
        deliveryPriceTv.visibleIf(isDeliverySelected)
        deliveryPriceTv.text = formatPrice(currency, shippingPriceToDisplay)

        val totalPriceWithShippingPrice = totalPrice + shippingPriceToDisplay
        val totalPriceStr = formatPrice(currency, totalPriceWithShippingPrice)

        if (valueDiscount != 0.0) {
            discountTitleTv.visible()
            discountPriceTv.visible()
            discountPriceTv.text = formatDiscountedPrice(currency, valueDiscount)
            totalPriceTv.text = formatPrice(currency, totalPriceWithShippingPrice - valueDiscount)
        } else {
            discountTitleTv.gone()
            discountPriceTv.gone()
            totalPriceTv.text = totalPriceStr
        }
    }

    /**
     * Uses the same per-product currency totals as initDeliveryProviders, recalculated on every
     * price refresh.
     */
    private fun calcTotalPrice(): Double {
        var result = 0.0
        val currencyId = menuController.currency.id
        cart.forEach { result += it.totalPrice(currencyId) }
        return result
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The subscription exists only between onResume and onPause, so events posted while the
        // fragment is paused are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    protected override fun getPresenter(): FinalizePurchasePresenter {
        return presenter
    }

    private fun onLoginClicked() {
        // The isAdded check stops the same dialog instance from being shown twice on repeated
        // taps.
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    private fun showCardPayments() {
        paymentTypeContainer.visible()
        paymentTypeContainer
                .animate()
                .scaleX(1F)
                .scaleY(1F)
                .start()
    }

    private fun hideCardPayments() {
        paymentTypeContainer
                .animate()
                .scaleX(0F)
                .scaleY(0F)
                .withEndAction { paymentTypeContainer.gone() }
                .start()
    }

    /**
     * Re-running initDeliveryMethods picks the first provider again and reopens the provider
     * dialog.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Clearing the provider first makes initShippingPrice set shipping to 0.0.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Nothing is built unless every validator passes. The delivery type is sent as PICK_FROM_STORE
     * whenever delivery is not selected. The address and provider id are added only for delivery.
     * Payment fields are added later, in requestMakePurchase.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        animateDeliveryAddressVisibility()

        if (!areAllFieldsValid) {
            return
        }
        val purchaseDelivery = PurchaseDelivery()
        purchaseDelivery.deliveryType = if (isDeliverySelected) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE

        if (isDeliverySelected && deliveryAddressContainer.areInputsValid()) {
            initPurchaseDelivery(purchaseDelivery)
        }
        initDeliveryInfo(purchaseDelivery)
        activity?.hideKeyboard()

        purchaseRequestBuilder = PurchaseRequestBuilder()
                .setProducts(cart)
                .setDelivery(purchaseDelivery)
                .setComment(commentEt.text.toString())
                .setCouponCode(couponView.getCouponCode())
                .setCreateAsNewClient(createAccountCb.isChecked)
        confirmPurchase()
    }

    private val areAllFieldsValid: Boolean get() {
        if (isDeliverySelected) {
            // && short-circuits, so once a check fails, the validators after it do not run for
            // this tap.
            return userInfoValidator.isValid && deliveryAddressContainer.areInputsValid() && agreeTermsValidator.isValid
        } else {
            return userInfoValidator.isValid && agreeTermsValidator.isValid
        }
    }

    private fun initPurchaseDelivery(purchaseDelivery: PurchaseDelivery) {
        val accountAddress = AccountAddress()
        accountAddress.country = deliveryAddressContainer.country
        accountAddress.city = deliveryAddressContainer.city
        accountAddress.address = deliveryAddressContainer.address
        accountAddress.zipCode = deliveryAddressContainer.zipCode
        purchaseDelivery.address = accountAddress
        // Valid only while delivery is selected, since a provider is set whenever that mode is
        // chosen.
        purchaseDelivery.shipmentProviderId = selectedDeliveryProvider!!.id
    }

    private fun initDeliveryInfo(purchaseDelivery: PurchaseDelivery) {
        // Contact details are trimmed, so surrounding whitespace never reaches the request.
        val account = DeliveryInfo(
                firstNameEt.trimmedText,
                lastNameEt.trimmedText,
                phoneEt.trimmedText,
                emailEt.trimmedText
        )
        purchaseDelivery.deliveryInfo = account
    }

    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")

        // Unless the shop is always open, a missing schedule or one that is closed at the
        // configured time offset stops the purchase with an info toast.
        if (!appSettings.isShopAvailableAllTime()) {
            val schedule = menuController.appConfigStorage.shopSchedule

            if (schedule?.isOpenNow(menuController.appConfigStorage.timeOffset) != true) {
                context!!.showToast(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }

        // A card purchase needs a chosen provider; paymentProvider is -1 when none exists.
        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }
        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Progress is started before the request. The payment type and provider are written onto the
     * stored builder each time, so a resend uses the current choices.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the host activity's menu group while checkout is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        // Only active models are kept. When several share a show place, the last one overwrites
        // the earlier ones.
        feedbackResponse
                .filter { it.isActive }
                .forEach {
                    when (it.typeOfShow) {
                        FeedbackShowPlace.AFTER -> afterFeedbackQuestions = it
                        FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = it
                    }
                }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * A free-shipping coupon zeroes shipping and redraws prices. Any other type asks the presenter
     * for discounted products, and valueDiscount stays unchanged until that callback.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        isFreeShippingCoupon = couponModel.type == CouponType.FREE_SHIPPING
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * Stores the discount before initPrice so that the new total includes it.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter is created on each call, so the list shows only the latest coupon's products.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        discountedProductsRv.layoutManager = LinearLayoutManager(discountedProductsRv.context)
        discountedProductsRv.adapter = adapter
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        // Stored before any finishing step, because finishPurchase reads it.
        this.response = response

        setProgressSuccess()

        // With an AFTER feedback form present, finishing waits until DismissDialogEvent reports
        // AFTER.
        if (afterFeedbackQuestions != null) {
            showFeedbackPopup(childFragmentManager, afterFeedbackQuestions)
        } else {
            finishPurchase()
        }
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        // The error state and the toast go through the same executor that finishPurchase uses.
        afterMorphingExecutor.runPending {
            setProgressError()
            activity!!.showErrorToast(errorId, errorMsg)
        }
    }

    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            // With no redirect URL and no parameters, the purchase is completed in the app.
            // Otherwise the presenter runs the external payment with this response.
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    private fun updatePaymentType() {
        // Any value other than CREDIT_CARD, NOT_SELECTED included, highlights the cash button.
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    private fun updateDeliveryType() {
        // Any value other than PICK_FROM_STORE, NOT_SELECTED included, highlights the
        // home-delivery button.
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    /**
     * Phone, first name, last name and email are checked together. The terms checkbox has its own
     * validator, which subclasses can reach.
     */
    private fun initValidators() {
        val color = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text)
        val errorColor = ContextCompat.getColor(emailEt.context, R.color.violet_red)
        agreeTermsValidator = NotSelectedCheckboxValidator(agreeWithTermsCb, tvWithErrorMsg, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)
        userInfoValidator = ValidationHelper()
                .add(CellPhoneValidator(phoneTil, phoneEt))
                .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmailValidator(emailEt, emailTil, color = color, errorColor = errorColor))
    }

    /**
     * Called from onRequestMakePurchaseError through the executor.
     */
    protected abstract fun setProgressError()

    /**
     * Called at the start of every send, including resends from FinalizePurchaseEvent.
     */
    protected abstract fun setProgressStart()

    /**
     * Called before any after-purchase feedback or payment step.
     */
    protected abstract fun setProgressSuccess()

    /**
     * Runs during initViews, after the delivery and button setup.
     */
    protected abstract fun setMandatoryFields()

    /**
     * Always called in pairs with unSelectButton, so exactly one button of each choice is
     * highlighted.
     */
    protected abstract fun selectButton(button: Button)

    protected abstract fun unSelectButton(button: Button)

    /**
     * Sends the stored builder again with the current payment settings, without validating again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        // Only closing an AFTER feedback dialog completes the purchase.
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * Only the account state, the profile fields and the login-related visibility are refreshed.
     * The delivery address and the providers stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist
        initProfileData()
        initViewsVisibility()
    }

    /**
     * A property initializer, so it already exists when onViewCreated passes it to the provider
     * dialog. It recalculates shipping for the chosen provider, then closes the dialog.
     */
    protected val onDeliveryChangedListener = { provider: DeliveryProvider ->
        selectedDeliveryProvider = provider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    /**
     * Also called directly from initDeliveryMethods, and the isAdded check stops a second show.
     */
    private val onDeliveryClickListener = {
        if (!deliveryProviderDialogFragment.isAdded) {
            val tag = DeliveryProviderDialogFragment.TAG
            deliveryProviderDialogFragment.show(childFragmentManager, tag)
        }
    }

    override fun onApplyButtonClicked(couponText: String) {
        // Empty text is rejected locally; anything else is checked by the presenter against the
        // cart.
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.requestCouponDiscount(couponText, cart)
    }

    companion object {
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName

        /**
         * The key is shared by getArgumentsBundle and onViewCreated.
         */
        private const val CART_EXTRA = "CART_EXTRA"
    }

    /**
     * Copies the cart into an ArrayList, as putParcelableArrayList needs. The bundle has to be set
     * as the fragment's arguments before onViewCreated reads it.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        val args = Bundle()
        args.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        return args
    }
}
