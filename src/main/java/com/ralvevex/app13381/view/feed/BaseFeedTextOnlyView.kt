/*
 * Adds a text body to the base feed view. init also looks up the expandable comment view. After
 * the base binding, bindModel shows the model's description and calls restoreExpand on that view.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.view.ExpandableTextView

abstract class BaseFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView : ExpandableTextView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        commentView.restoreExpand()
    }
}
