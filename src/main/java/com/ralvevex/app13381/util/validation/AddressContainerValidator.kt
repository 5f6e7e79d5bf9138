/*
 * Adapts an address container's own input check to BaseValidator; this class shows no errors
 * itself.
 */
package com.ralvevex.app13381.util.validation

import com.ralvevex.app13381.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {

    override val isValid: Boolean
        get() = addressContainer.areInputsValid()
}
