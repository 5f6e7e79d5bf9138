package com.ralvevex.app13381.model.account

import android.os.Parcelable
import com.ralvevex.app13381.model.settings.AccountLanguage
import kotlinx.android.parcel.Parcelize

/**
 * Per-device settings. A data class: the settings screen saves only when the edited copy differs.
 */
@Parcelize
data class AccountSettings(var currencyId: Int = 0,
                           var language: AccountLanguage? = null,
                           var showNotifications: Boolean = true) : Parcelable
