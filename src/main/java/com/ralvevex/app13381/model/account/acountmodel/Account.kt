package com.ralvevex.app13381.model.account.acountmodel

import android.os.Parcelable
import com.ralvevex.app13381.model.account.AccountAddress
import com.ralvevex.app13381.model.account.AccountSettings
import kotlinx.android.parcel.Parcelize

/**
 * The signed-in client (GET/PUT Client/AppProfile), also kept as JSON in the preferences.
 * birthday is in epoch millis.
 */
@Parcelize
data class Account(var id: Int = 0,
                   var firstName: String? = null,
                   var lastName: String? = null,
                   var email: String? = null,
                   var phoneNumber: String? = null,
                   var imageName: String? = null,
                   var coverImageName: String? = null,
                   var gender: Gender = Gender.MALE,
                   var birthday: Long? = null,
                   var accountSettings: AccountSettings? = null,
                   var accountAddress: AccountAddress? = null) : Parcelable
