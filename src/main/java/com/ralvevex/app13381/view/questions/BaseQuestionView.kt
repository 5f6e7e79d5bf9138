package com.ralvevex.app13381.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app13381.R

/**
 * One feedback question: its text (question_text in the subclass layout) and the user's answer,
 * null or empty while unanswered.
 */
abstract class BaseQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    /** Read during construction, so overrides must not use subclass fields. */
    @get:LayoutRes
    protected abstract val layoutRes: Int

    private val questionView: TextView

    abstract val answer: String?

    init {
        orientation = VERTICAL
        inflate(context, layoutRes, this)
        questionView = findViewById(R.id.question_text)
    }

    open fun setQuestion(question: String?) {
        questionView.text = question
    }
}
