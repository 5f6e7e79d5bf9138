/*
 * Base feed cell for posts with several attachments: binding sets the description and passes the
 * menu controller and the model's attachments to a collage view.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.view.ExpandableTextView
import com.ralvevex.app13381.view.collage.BaseCollageView

abstract class BaseFeedMultipleView : BaseFeedView {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        // The collage_view found in the layout is cast to BaseCollageView, and a view of any other
        // type makes this cast throw.
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView
        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // The controller is set again on every bind, before the attachments are passed in.
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        commentView.restoreExpand()
    }
}
