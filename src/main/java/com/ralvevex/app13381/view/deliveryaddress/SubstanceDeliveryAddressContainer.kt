/*
 * A BaseDeliveryAddressContainer variant whose own code only picks its inputs layout and the
 * labels it passes to showTextViewsAsMandatoryBlack.
 */
package com.ralvevex.app13381.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.showTextViewsAsMandatoryBlack

class SubstanceDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                                  attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0)
    : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    @get:LayoutRes
    override val layoutRes get() = R.layout.content_delivery_address_inputs_substance

    /**
     * Passes the delivery company, country, city, address and zip code labels inherited from the
     * base container, the same five that the violet variant passes.
     */
    override fun setMandatoryViews() {
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }
}
