/*
 * A comment row whose actions sit behind a SwipeLayout. After the shared binding, it resets the
 * swipe state and allows swiping only on the user's own comment, and only when that comment is not
 * being edited. Its two side buttons post edit or delete events on the default EventBus.
 */
package com.ralvevex.app13381.recycler.holder.comment

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.comment.commentmodel.CommentModel
import com.ralvevex.app13381.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.CommentEditEvent
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View
                                 , menuController: MenuController)
    : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        with(containerView.findViewById<SwipeLayout>(R.id.swipeLayout)) {
            // The row is reset on each bind so that a recycled row does not carry over the swipe
            // state of the comment it showed before.
            reset()
            // For example, with editingCommentId 5, the comment with id 5 is locked even if it is
            // the user's own. With null, every own comment can be swiped.
            manageLayoutSwipeability((editingCommentId == null || model.getId() != editingCommentId)
                    && isMyComment(model))
        }
        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
        }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
        }
    }

    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).let {
            it.setRightSwipeEnabled(swipeable)
            it.setLeftSwipeEnabled(swipeable)
        }
    }
}
