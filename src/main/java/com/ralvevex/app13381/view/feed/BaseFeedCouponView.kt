/*
 * Abstract feed card for a coupon post. Views are resolved by id through the view delegate, and
 * bindModel fills them from model.couponFeed. The image and description are hidden when their
 * strings are empty. The headline is either the free-shipping text or a discount value followed by
 * a target label. The copy button puts the coupon code on the clipboard and shows an info toast.
 */
package com.ralvevex.app13381.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.shop.coupon.CouponFeed
import com.ralvevex.app13381.model.shop.coupon.CouponTarget
import com.ralvevex.app13381.model.shop.coupon.CouponType
import com.ralvevex.app13381.util.formatDiscountedPrice
import com.ralvevex.app13381.util.extension.currentCurrency
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showToast

abstract class BaseFeedCouponView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    val image by view<ImageView>(R.id.image)
    val discountAndType by view<TextView>(R.id.discountAndType)
    val detailsText by view<TextView>(R.id.detailsText)
    val copyBtn by view<TextView>(R.id.copyButton)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        val coupon: CouponFeed? = model.couponFeed
        // A null couponFeed leaves the views and the copy listener as an earlier bind left them.
        coupon?.let {
            val context = detailsText.context
            // isEmpty is true for null as well as for an empty string, so a missing imageName also
            // hides the image.
            if (TextUtils.isEmpty(coupon.imageName)) {
                image.gone()
            } else {
                image.visibility = View.VISIBLE
                menuController.imageDownloader.downloadArtyGeekImage(image,
                        coupon.imageName, R.drawable.image_placeholder)
            }

            if (TextUtils.isEmpty(coupon.description)) {
                detailsText.gone()
            } else {
                detailsText.visibility = View.VISIBLE
                detailsText.text = coupon.description
            }

            val couponValue: String
            // Free-shipping coupons show only the free-shipping text, and their discount and
            // target are not used.
            if (coupon.type == CouponType.FREE_SHIPPING.type()) {
                couponValue = context.getString(R.string.FREE_SHIPPING)
            } else {
                // An unknown target yields an empty label. For example, percentDiscountAmount "10"
                // gives "10% " with a trailing space, while target WHOLE_SHOP gives "10% "
                // followed by the WHOLE_SHOP string.
                val target: String = when (coupon.target) {
                    CouponTarget.ALL_SERVICES.type() -> context.getString(R.string.BOOKING_ALL_SERVICES)
                    CouponTarget.WHOLE_SHOP.type() -> context.getString(R.string.WHOLE_SHOP)
                    else -> ""
                }
                couponValue = "${getDiscountValue(coupon)} $target"
            }

            discountAndType.text = couponValue

            // The listener captures this coupon and context, so each rebind replaces it with one
            // for the new coupon.
            copyBtn.setOnClickListener({ _ ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text", coupon.couponCode)
                clipboard.setPrimaryClip(clip)
                context.showToast(context.getString(R.string.COUPON_COPIED), ToastType.INFO)
            })
        }
    }

    // Percent discount if set, otherwise the fixed discount for the current currency
    private fun getDiscountValue(coupon: CouponFeed): String = if (!TextUtils.isEmpty(coupon.percentDiscountAmount)) {
        coupon.percentDiscountAmount + "%"
    } else {
        // first throws NoSuchElementException when no discount matches the current currency id, so
        // the fixed-discount path needs an entry for that currency.
        val discount = coupon.discounts.first { it.currencyId == menuController.currentCurrency().id }
        formatDiscountedPrice(menuController.currentCurrency(), discount.value)
    }
}
