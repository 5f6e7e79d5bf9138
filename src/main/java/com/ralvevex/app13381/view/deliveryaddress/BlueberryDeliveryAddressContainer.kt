/*
 * Delivery address form that uses the Blueberry delivery layout. At construction it marks the
 * delivery company, country, city, address and zip code labels as mandatory through
 * showTextViewsAsMandatoryRed.
 */
package com.ralvevex.app13381.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override val layoutRes: Int
        get() = R.layout.content_delivery_address_inputs_blueberry
}
