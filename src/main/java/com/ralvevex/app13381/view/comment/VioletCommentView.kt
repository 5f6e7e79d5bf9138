/*
 * Shows one comment in the violet layout. BaseCommentView fills the shared fields first, then
 * setData rewrites the date line and wires the three-dots button. The date is built from the
 * comment's creation time through a string resource and rendered as HTML. Tapping the button opens
 * a popup whose edit and delete buttons post CommentEditEvent or CommentDeleteEvent with the bound
 * model to the default EventBus; subscribers handle the events.
 */
package com.ralvevex.app13381.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        val dateString = formatDate(model.createdOn)
        dateView.text = Html.fromHtml(dateString)
        // The listener is replaced on each setData call, so a reused view opens the menu for the
        // model it shows now.
        threeDotsMenuView.setOnClickListener { showPopupMenu(model) }
    }

    private fun formatDate(time: Long): String =
            DateTime(time).run { extractDateString(year, monthOfYear().asShortText, dayOfMonth) }

    private fun extractDateString(year: Int, month: String, date: Int): String =
            resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.visibleIf(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val inflater = LayoutInflater.from(threeDotsMenuView.context)
        val popupView = inflater.inflate(R.layout.comment_popup_menu_violet, null)
        val popupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true)

        with(popupView) {
            findViewById<View>(R.id.editButton).setOnClickListener { EventBus.getDefault().post(CommentEditEvent(model)); popupWindow.dismiss() }
            findViewById<View>(R.id.deleteButton).setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(model)); popupWindow.dismiss() }
        }
        // The negative 56 dp vertical offset moves the popup up over the anchor instead of below
        // it.
        popupWindow.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }
}
