/*
 * The only mark a picker sets; Option's field defaults to null.
 */
package com.ralvevex.app13381.model.shop.productdetails.option

enum class PickerValueState {
    SELECTED
}
