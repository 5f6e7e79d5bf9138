/*
 * Maps one like to JSON keys for id, creation time, owner type and owner; every field is nullable,
 * so a missing key leaves null.
 */
package com.ralvevex.app13381.model.feed

import com.ralvevex.app13381.model.Owner
import com.ralvevex.app13381.model.account.OwnerType
import com.google.gson.annotations.SerializedName

data class LikeModel(@SerializedName("id") val id: Int?,
                     @SerializedName("createdOn") val createdOn: Long?,
                     @SerializedName("ownerType") val ownerType: OwnerType?,
                     @SerializedName("owner") val owner: Owner?)
