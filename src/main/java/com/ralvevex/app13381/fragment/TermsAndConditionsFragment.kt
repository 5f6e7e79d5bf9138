/*
 * Shows either the privacy policy or the terms and conditions text in an untitled alert dialog
 * with one Cancel button that dismisses it. newInstance stores the choice as a boolean argument.
 * onCreateDialog reads that argument and fills the text view, and onStart recolors the Cancel
 * button to a fixed gray.
 */
package com.ralvevex.app13381.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13381.R
import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")

        // activity!! throws if the fragment is not attached.
        val builder = AlertDialog.Builder(activity!!)
        builder.setNegativeButton(R.string.CANCEL) { dialog, _ -> dialog.dismiss() }

        val inflater = activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.fragment_terms_and_conditions, null)
        val termsTextView = dialogView?.findViewById<TextView>(R.id.terms_text)

        // Null when no arguments are set, which falls through to the terms text just as false
        // does.
        val isPrivacyPolicy = arguments?.getBoolean(IS_POLICY_EXTRA)
        if (isPrivacyPolicy == true && termsTextView != null) {
            termsTextView.setText(R.string.PRIVACY_POLICY_TEXT)
        } else {
            termsTextView?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)
        }

        builder.setView(dialogView)

        val dialog = builder.create()
        // Allowed here because the dialog is created but not yet shown, so its content is not
        // installed.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")

        // Buttons exist only after super.onStart has shown the dialog, so the color is set here
        // rather than in onCreateDialog.
        val dialog = dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
    }

    companion object {
        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"

        val TAG: String = TermsAndConditionsFragment::class.java.simpleName

        fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
            val fragment = TermsAndConditionsFragment()
            val args = Bundle()
            args.putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
            fragment.arguments = args
            return fragment
        }
    }
}
