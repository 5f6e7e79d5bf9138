/*
 * Reads the answer from its EditText, trimmed. "  ok " gives "ok", and an all-space entry gives
 * "", which counts as unanswered. setQuestion empties the field only after the base view has set
 * the question text.
 */
package com.ralvevex.app13381.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.ralvevex.app13381.R

/** A question answered in free text; a new question clears the previous answer. */
class SimpleQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseQuestionView(context, attrs, defStyleAttr) {

    override val layoutRes: Int get() = R.layout.view_simple_question

    val editText: EditText = findViewById(R.id.answer_et)

    override val answer: String get() = editText.text.toString().trim()

    override fun setQuestion(question: String?) {
        super.setQuestion(question)
        editText.text.clear()
    }
}
