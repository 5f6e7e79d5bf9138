/*
 * Extends the base comment view with a three-dots button whose popup offers Edit and Delete for
 * the bound comment. Choosing either item posts an event carrying the model to the default
 * EventBus instead of acting here. The button's visibility is set separately through
 * setThreeDotsVisible.
 */
package com.ralvevex.app13381.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView by view<View>(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The listener is replaced on every setData call, so the popup always acts on the most
        // recently bound model.
        threeDotsMenuView.setOnClickListener { view: View ->
            val popup = PopupMenu(view.context, view)

            // Returning true marks the menu click as handled.
            popup.menu.add(R.string.EDIT).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentEditEvent(model))
                true
            }
            popup.menu.add(R.string.DELETE).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentDeleteEvent(model))
                true
            }
            popup.show()
        }
    }

    /**
     * Independent of setData; the caller decides whether this comment shows the edit and delete
     * menu.
     */
    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.visibleIf(threeDotsVisible)
    }
}
