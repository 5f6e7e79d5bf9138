/*
 * Address form without delivery that supplies the Substance input layout for the base class to
 * inflate.
 */
package com.ralvevex.app13381.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R

class SubstanceAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): BaseAddressContainer(context, attrs, defStyleAttr) {

    override val layoutRes: Int
        get() = R.layout.content_address_inputs_substance
}
