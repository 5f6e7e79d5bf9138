/*
 * Holds the app's business details, from name and contacts to schedules and terms, plus an
 * accessor for the terms text.
 */
package com.ralvevex.app13381.model.about.appdetailsmodel

import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.about.DailySchedule
import com.ralvevex.app13381.model.about.SocialLink
import com.ralvevex.app13381.model.about.TermsOfUse

/**
 * The business card of the app (GET AppDetails/AppV2/{appId}).
 */
data class AppDetailsModel(val name: String,
                           val description: String?,
                           val imageName: String?,
                           val imageIconName: String?,
                           val coverPhoto: String?,
                           val email: String,
                           val phoneNumbers: List<PhoneNumber>,
                           val locations: List<Location>,
                           val socialLinks: List<SocialLink>,
                           val dailySchedules: List<DailySchedule>,
                           val timeOffsetInHours: Int,
                           val isShopAvailableAllTime: Boolean?,
                           val termsOfUse: TermsOfUse?)

/**
 * Wraps one phone number as it appears in the phoneNumbers list.
 */
data class PhoneNumber(val phoneNumber: String)

/**
 * Yields null both when there are no terms and when the terms have no text, e.g. when they give
 * only a PDF file name.
 */
fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text
