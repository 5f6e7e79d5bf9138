/*
 * A comment view that reuses BaseCommentView's binding unchanged and only supplies the blueberry
 * comment layout.
 */
package com.ralvevex.app13381.view.comment

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R

class EssentialCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
