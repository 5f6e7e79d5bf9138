/*
 * Contract between the finalize-purchase screen and its presenter. The Presenter declares the
 * requests, and the View receives their results through matching success and error callbacks. The
 * coupon flow runs in two steps: requestCouponDiscount reports a CouponModel, and
 * getDiscountedProducts then takes that model to produce the discounted product list. runPayment
 * takes the same PurchaseResponse type that the purchase success callback delivers.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import android.app.Activity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13381.view.coupon.BaseCouponView

interface FinalizePurchaseContract {
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        /**
         * Both the error id and the message are nullable, so implementations must handle either
         * one missing, or both.
         */
        fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?)
        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?)
        /**
         * The total discount is passed alongside the per-product results, so the view does not
         * have to add them up itself.
         */
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * The requests are internal, so only code in the same module can call them.
         */
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)
        /**
         * The product list is nullable, while the coupon is required.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }
}
