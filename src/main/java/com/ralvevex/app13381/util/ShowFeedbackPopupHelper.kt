/*
 * Shows the feedback dialog only when questions exist and no fragment with the dialog's tag is
 * already present, so repeated calls do not stack duplicate dialogs.
 */
package com.ralvevex.app13381.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13381.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    if (fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null && feedbackQuestions != null)
        FeedbackDialogFragment.newInstance(feedbackQuestions)
           .show(fragmentManager, FeedbackDialogFragment.TAG)
}
