package com.ralvevex.app13381.model.shop.productdetails.option

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One value of a product option, e.g. name "Size", value "XL". Options are equal when name, value
 * and type are; pickerValueState is the picker's mark on it.
 */
@Parcelize
data class Option(val name: String = "",
                  val value: String = "",
                  val type: OptionType = OptionType.CUSTOM) : Parcelable {

    @IgnoredOnParcel
    @Transient
    var pickerValueState: PickerValueState? = null
}
