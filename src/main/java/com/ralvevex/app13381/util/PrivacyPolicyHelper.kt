/*
 * Turns a terms label into clickable links for the privacy policy, the terms of use and, on
 * sign-up, the business terms. Each link range is taken from the character counts of string
 * resources and stored in file-level variables. The full label text goes into a shared
 * LinkSpannableBuilder. setTermsLabelLinkSpan fills the offsets and builder, adds the links,
 * writes the built text to the TextView and then drops the builder. Because this state is shared
 * by all calls, one call has to finish before the next starts.
 */
package com.ralvevex.app13381.util

import android.content.res.Resources
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.NavigationController
import com.ralvevex.app13381.fragment.TermsAndConditionsFragment
import com.ralvevex.app13381.util.extension.isValid

/**
 * Zero is both the starting value and the business range on the short sign-up label, where start
 * equals end, so the range is empty.
 */
private const val DEFAULT_TEXT_END_POSITION = 0

private var businessPartStartIndex = DEFAULT_TEXT_END_POSITION
private var businessPartEndIndex = DEFAULT_TEXT_END_POSITION
private var privacyTextStart = DEFAULT_TEXT_END_POSITION
private var privacyTextEnd = DEFAULT_TEXT_END_POSITION
private var termsTextStart = DEFAULT_TEXT_END_POSITION
private var termsTextEnd = DEFAULT_TEXT_END_POSITION

private var linkSpannableBuilder : LinkSpannableBuilder? = null

fun setTermsLabelLinkSpan(textView: TextView, fragmentManager: FragmentManager?,
                          termsOfUseFileName: String? = null, termsOfUseText: String? = null,
                          navigationController: NavigationController? = null,
                          termsLabelType: TermsLabelType? = TermsLabelType.SIGN_IN,
                          isFullLengthLabel: Boolean? = false) {
    // termsOfUseText is only checked here; if it fails isValid, the TextView is left untouched.
    if (termsOfUseText.isValid()) {
        val res = textView.resources
        val colorBusinessTerms = ContextCompat.getColor(textView.context,
                R.color.text_business_terms)

        // Any other value, including null, leaves the builder null. The add calls then do nothing,
        // and setupTextView assigns null text when a fragment manager is given.
        when(termsLabelType) {
            TermsLabelType.SIGN_IN -> {
                initSignInSpanIndices(res)
                linkSpannableBuilder = LinkSpannableBuilder(res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_END), colorBusinessTerms)
            }

            TermsLabelType.SIGN_UP -> {
                linkSpannableBuilder = LinkSpannableBuilder(res.getString(R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_END), colorBusinessTerms)
                // The offsets must be set before addBusinessLink, which reads the business range.
                initSignUpSpanIndices(res, isFullLengthLabel)
                addBusinessLink(colorBusinessTerms, termsOfUseFileName, navigationController)
            }

            else -> {}
        }

        // Without a fragment manager the text is never applied, so in the sign-up case the
        // business link that was already added is dropped as well.
        if (fragmentManager != null) {
            addPrivacyLink(fragmentManager)
            addTermsOfUseLink(fragmentManager)
            setupTextView(textView)
        }
        // Clearing the builder means the next call starts without links left over from this one.
        linkSpannableBuilder = null
    }
}
private fun addBusinessLink(colorBusinessTerms: Int, termsOfUseFileName: String?,
                            navigationController: NavigationController?) {
    // With no file name there is no business link, and that part of the label stays plain text.
    if (termsOfUseFileName != null) {
        linkSpannableBuilder?.addLink(businessPartStartIndex, businessPartEndIndex,
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The title is read from the clicked widget's resources at tap time.
                        val termsOfUseTitle = widget.resources.getString(R.string.BUSINESS_TERMS_OF_USE)
                        showBusinessTermsOfUse(termsOfUseFileName, termsOfUseTitle, navigationController)
                    }
                }, colorBusinessTerms)
    }
}

private fun addPrivacyLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(privacyTextStart, privacyTextEnd,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // true opens the dialog on the privacy policy, and the terms link below passes
                    // false.
                    showTermsAndConditions(fragmentManager, true)
                }
            })
}

private fun addTermsOfUseLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(termsTextStart, termsTextEnd,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showTermsAndConditions(fragmentManager, false)
                }
            })
}

private fun setupTextView(tvTermsLabel: TextView) {
    tvTermsLabel.text = linkSpannableBuilder?.build()
    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
    tvTermsLabel.movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight hides the tint that would otherwise flash over a tapped link.
    tvTermsLabel.highlightColor = Color.TRANSPARENT
}

private fun initSignInSpanIndices(res: Resources) {
    privacyTextStart = res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_START).length
    privacyTextEnd = res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_END).length
    termsTextStart = res.getString(R.string.SIGN_IN_TERMS_LABEL_TERMS_START).length
    termsTextEnd = res.getString(R.string.SIGN_IN_TERMS_LABEL_TERMS_END).length
}

private fun initSignUpSpanIndices(res: Resources, isSignedUpFullTermsLabel: Boolean? = false) {
    // A null flag counts as false, because only == true selects the full-length resources.
    businessPartStartIndex = if (isSignedUpFullTermsLabel == true) {
        res.getString(R.string.SIGN_UP_TERMS_FULL_BUSINESS_START).length
    } else {
        DEFAULT_TEXT_END_POSITION
    }
    businessPartEndIndex = if (isSignedUpFullTermsLabel == true) {
        res.getString(R.string.SIGN_UP_TERMS_FULL_BUSINESS_END).length
    } else {
        DEFAULT_TEXT_END_POSITION
    }
    privacyTextStart = if (isSignedUpFullTermsLabel == true) {
        res.getString(R.string.SIGN_UP_TERMS_FULL_PRIVACY_START).length
    } else {
        res.getString(R.string.SIGN_UP_TERMS_SHORT_PRIVACY_START).length
    }
    privacyTextEnd = if (isSignedUpFullTermsLabel == true) {
        res.getString(R.string.SIGN_UP_TERMS_FULL_PRIVACY_END).length
    } else {
        res.getString(R.string.SIGN_UP_TERMS_SHORT_PRIVACY_END).length
    }
    termsTextStart = if (isSignedUpFullTermsLabel == true) {
        res.getString(R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_START).length
    } else {
        res.getString(R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_START).length
    }
    termsTextEnd = if (isSignedUpFullTermsLabel == true) {
        res.getString(R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_END).length
    } else {
        res.getString(R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_END).length
    }
}

private fun showTermsAndConditions(fragmentManager: FragmentManager, isPrivacyPolicy: Boolean) {
    TermsAndConditionsFragment.newInstance(isPrivacyPolicy).show(fragmentManager, TermsAndConditionsFragment.TAG)
}

private fun showBusinessTermsOfUse(termsOfUseFileName: String, termsOfUseTitle: String,
                                   navigationController: NavigationController?) {
    // With a null controller the business link does nothing when tapped.
    navigationController?.goPdfView(termsOfUseFileName, termsOfUseTitle)
}
