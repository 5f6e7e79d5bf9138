/*
 * Fills a RadioGroup with one button per model and reads the answer back from the group's checked
 * id. setAnswers replaces the options, and answer looks the checked id up among the group's
 * children and returns its text. It gives null when nothing is checked.
 */
package com.ralvevex.app13381.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feedback.RadioButtonModel

/** A question answered by picking one option; the answer is the picked option's text. */
class RadioButtonsQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseQuestionView(context, attrs, defStyleAttr) {

    override val layoutRes: Int get() = R.layout.view_radio_question

    private val answersGroup: RadioGroup = findViewById(R.id.answers_group)

    override val answer: String?
        get() = answersGroup.findViewById<RadioButton?>(answersGroup.checkedRadioButtonId)?.text?.toString()

    fun setAnswers(answers: List<RadioButtonModel>) {
        // Resets the checked id, so answer is null for the new option set until a button is
        // picked.
        answersGroup.clearCheck()
        answersGroup.removeAllViews()
        answers.forEach { model ->
            answersGroup.addView(AppCompatRadioButton(context).apply {
                id = generateViewId()
                text = model.text
            })
        }
    }
}
