/*
 * Binds one thumbnail in a product media gallery strip. bind sizes the outer frame to a square of
 * the given dimension and the card inside it to 90% of that side. It loads the image, shows the
 * play icon for video attachments, and animates the card: enlarged and opaque when selected,
 * normal size and half transparent otherwise. Tapping the image opens the full-screen gallery over
 * all attachments at this position.
 */
package com.ralvevex.app13381.recycler.holder.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.adapter.ToGeekFileConverter
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.serverattachment.isVideo
import com.ralvevex.app13381.util.extension.android.visibleIf

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * The card's side as a fraction of the frame's side; for example, a dimension of 200 gives
         * a 180-pixel card.
         */
        private const val CARD_SCALE_RATIO = 0.9f
    }

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frameContainer: FrameLayout = itemView.findViewById(R.id.frame_container)
    private val card: CardView = itemView.findViewById(R.id.card)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    fun bind(
        position: Int,
        imageName: String?,
        menuController: MenuController,
        mediaFileDimension: Int,
        attachments: List<ServerAttachment>,
        isSelected: Boolean
    ) {
        val model = attachments[position]
        playBtn.visibleIf(model.isVideo())

        frameContainer.layoutParams.apply {
            height = mediaFileDimension
            width = mediaFileDimension
        }
        val clipWidth = mediaFileDimension * CARD_SCALE_RATIO
        card.apply {
            // The pivot sits at the bottom centre of the square card, so scaling grows it upward
            // and to both sides.
            pivotX = clipWidth / 2
            pivotY = clipWidth
            layoutParams.apply {
                height = clipWidth.toInt()
                width = clipWidth.toInt()
            }
        }
        menuController.imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)
        if (isSelected) {
            // 1.1111112 is about 1/0.9, so a selected 180-pixel card grows back to fill the
            // 200-pixel frame.
            card.animate().scaleX(1.1111112f).scaleY(1.1111112f).alpha(1f).start()
        } else {
            card.animate().scaleX(1f).scaleY(1f).alpha(.5f).start()
        }
        image.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(image, ToGeekFileConverter().convert(attachments), position)
        }
    }
}
