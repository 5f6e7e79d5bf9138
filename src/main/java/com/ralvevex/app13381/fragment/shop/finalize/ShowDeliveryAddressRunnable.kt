/*
 * Runnable that makes the given delivery address container visible when run;
 * HideDeliveryAddressRunnable reverses it.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.view.deliveryaddress.BaseDeliveryAddressContainer

internal class ShowDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.visible()
    }
}
