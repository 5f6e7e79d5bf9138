package com.ralvevex.app13381.model.settings

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A language the account can use, e.g. ("en", "English").
 */
@Parcelize
data class AccountLanguage(val languageShortName: String?, val languageFullName: String?) : Parcelable
