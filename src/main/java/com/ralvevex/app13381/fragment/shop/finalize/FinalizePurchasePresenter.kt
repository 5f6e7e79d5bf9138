package com.ralvevex.app13381.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.FeedbackRepository
import com.ralvevex.app13381.component.network.repository.ShopRepository
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.model.shop.coupon.Discount
import com.ralvevex.app13381.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View,
                                menuController: MenuController) : FinalizePurchaseContract.Presenter() {

    /**
     * Read once at construction, so every price computed later uses the currency that was selected
     * when this presenter was created.
     */
    private val currencyId = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        with(response) {
            // Every listed provider, including NONE, opens the web payment screen with the
            // response's redirect URL. That URL must be non-null here, since !! throws otherwise.
            // Other provider types do nothing.
            when (paymentProviderType) {
                PaymentProviderType.LIQ_PAY,
                PaymentProviderType.CREDIT_GUARD,
                PaymentProviderType.PAY_PAL,
                PaymentProviderType.NONE,
                PaymentProviderType.VISA -> menuController.navigationController.goWebPayment(redirectUrl!!, true)
                else -> Unit
            }
        }
    }

    override fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel) {
        var totalDiscountPrice = 0.0
        // Walks the coupon's applicant ids in order. An id with no matching product, or a null
        // product list, maps to null and is dropped, so the view can receive an empty list with a
        // total of 0.0. A duplicated id is counted twice.
        val products = couponModel.getApplicantIds().map {
            productId -> productModels?.find { it.getId() == productId }?.let {
                val discountedProduct = getDiscountedProduct(it, couponModel)
                // Adds this product's saving, old price minus new price. map runs eagerly, so the
                // total is complete before the view is notified.
                totalDiscountPrice += discountedProduct.oldPrice.minus(discountedProduct.newPrice)
                return@map discountedProduct
            }
        }.filterNotNull()

        view.onGetDiscountedProductsSuccess(products, totalDiscountPrice)
    }

    // A percent discount takes precedence over the per-currency fixed discounts
    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        with(productModel) {
            val oldPrice = totalPrice(currencyId)
            val newPrice = couponModel.percentDiscountAmount?.let {
                // Removes that percent of the old price, e.g. 200.0 with 15 gives 200.0 - 30.0 =
                // 170.0.
                oldPrice.minus(oldPrice.times(it).div(100))
            } ?: getDiscountedPrice(couponModel.getDiscounts(), oldPrice, currencyId)

            return DiscountedProductModel(getName(), newPrice, oldPrice)
        }
    }

    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        // Uses the first discount whose currency matches; with none, the price is unchanged. A
        // discount equal to or above the price yields 0.0, e.g. 50.0 minus 80.0 gives -30.0, which
        // fails the positive check.
        return discounts.find { currencyId == it.currencyId }?.value
                ?.let { oldPrice.minus(it).takeIf { it > 0 } ?: 0.0 } ?: oldPrice
    }

    /**
     * Results are delivered through the view callbacks, on the presenter's coroutine context.
     */
    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(feedbackType, coroutineContext,
                view::onRequestFeedbackQuestionsSuccess,
                view::onRequestFeedbackQuestionsError)
    }

    /**
     * Only the product ids are sent along with the coupon text; success or error goes straight to
     * the view.
     */
    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        shopRepository.getCouponDiscount(couponText, getProductIds(products), coroutineContext,
                view::onRequestCouponDiscountSuccess,
                view::onRequestCouponDiscountError)
    }

    private val shopRepository: ShopRepository = menuController.shopRepository

    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel, coroutineContext,
                view::onRequestMakePurchaseSuccess,
                view::onRequestMakePurchaseError)
    }

    private fun getProductIds(products: List<ProductModel>): List<Int> {
        return products.map { it.getId() }
    }
}
