/*
 * Runnable that hides the given delivery address container when run; ShowDeliveryAddressRunnable
 * does the reverse.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.view.deliveryaddress.BaseDeliveryAddressContainer

internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.gone()
    }
}
