/*
 * Shows one attachment tile in a post editor, either a local file being attached or one already
 * stored on the server. bind keeps the attachment, takes the local branch when localAttachment is
 * set and otherwise the server branch, then points the remove button at the delete listener. Local
 * tiles show a video frame or the image URI, a crop button for non-videos, and upload progress and
 * done overlays. Server tiles load through the image downloader and always show the done overlay.
 */
package com.ralvevex.app13381.recycler.holder.feed

import android.widget.FrameLayout
import android.widget.ImageView
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.file.FeedAttachment
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13381.util.getThumbnailFromVideo

class PostAttachmentViewHolder(root: View,
                               private val menuController: MenuController,
                               private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                               private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener) 
        : RecyclerView.ViewHolder(root) {

    val imageView : ImageView = root.findViewById(R.id.image)

    private val removeBtn: FrameLayout = root.findViewById(R.id.button_remove)
    private val removeIcon : ImageView = root.findViewById(R.id.icon_remove)

    private val videoMarkerView : View = root.findViewById(R.id.video_marker_area)
    private val progressView : View = root.findViewById(R.id.progress_bar_area)
    private val uploadDoneOverlay: View = root.findViewById(R.id.upload_done_overlay)
    private val cropView : View = root.findViewById(R.id.crop)

    private var attachment : FeedAttachment? = null

    init {
        // The feed template styles the remove button once per holder, not on every bind.
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment

        // A local attachment wins when both are present. If neither is set, the views keep what
        // the previous bind left, though the remove listener is still replaced.
        if (attachment.localAttachment != null) {
            bindLocalAttachment(attachment.localAttachment!!)
        } else if (attachment.serverAttachment != null) {
            bindServerAttachment(attachment.serverAttachment ?: throw NullPointerException())
        }

        removeBtn.setOnClickListener {
            onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment)
        }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE
        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            val path = localAttachment.fileUri.path

            val bitmapThumb = getThumbnailFromVideo(path ?: "")
            imageView.setImageBitmap(bitmapThumb)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE
            // The crop listener is set only on non-video tiles. A video tile hides cropView but
            // keeps any listener left by an earlier bind of this recycled holder.
            cropView.setOnClickListener {
                onCropListener.onAttachmentCropClicked(localAttachment)
            }
        }
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        // The progress and done overlays are set independently, so both can show when isUploading
        // is true and isUploadedFileExists also returns true.
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // Server attachments count as uploaded, so crop and progress are hidden and the done
        // overlay is always shown.
        cropView.visibility = View.GONE
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.thumbnail, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.fileName, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }
        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }

}
