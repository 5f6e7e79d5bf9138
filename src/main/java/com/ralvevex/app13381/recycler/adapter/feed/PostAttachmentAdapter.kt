/*
 * Shows the attachments of a new feed post in a RecyclerView, one row per attachment, from a list
 * fixed at construction. Each row's layout comes from the controller's feed template. The crop and
 * delete listeners are handed to every view holder along with the attachment it binds.
 */
package com.ralvevex.app13381.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.file.FeedAttachment
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(private val attachments: List<FeedAttachment>,
                            private val menuController: MenuController,
                            private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
                            private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener) :
    RecyclerView.Adapter<PostAttachmentViewHolder>() {

    /**
     * The layout resource is read from menuController.feedTemplate each time a holder is created,
     * so new rows use whatever template the controller holds at that moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder =
        PostAttachmentViewHolder(LayoutInflater.from(parent.context).inflate(
            menuController.feedTemplate.getNewPostAttachmentLayoutRes(), parent, false), menuController,
            onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) =
        holder.bind(attachments[position])

    override fun getItemCount(): Int = attachments.size

    /**
     * The crop callback carries an AttachmentModel, while the delete callback carries the
     * FeedAttachment itself.
     */
    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }
}
