package com.ralvevex.app13381.model.shop

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shop category; isAnySubCategory tells whether it holds categories rather than products.
 */
@Parcelize
data class ShopCategoryModel(val id: Int = 0,
                             val name: String = "",
                             val imageName: String? = null,
                             val isAnySubCategory: Boolean = false) : Parcelable
