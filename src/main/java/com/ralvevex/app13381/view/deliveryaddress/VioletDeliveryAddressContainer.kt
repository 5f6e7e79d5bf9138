/*
 * A BaseDeliveryAddressContainer variant that supplies the violet inputs layout and flags the same
 * five labels as the substance variant.
 */
package com.ralvevex.app13381.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.showTextViewsAsMandatoryBlack

class VioletDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0) : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    /**
     * Only this resource id separates this container from the substance one.
     */
    @get:LayoutRes
    override val layoutRes get() = R.layout.content_delivery_address_inputs_violet

    override fun setMandatoryViews() {
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }
}
