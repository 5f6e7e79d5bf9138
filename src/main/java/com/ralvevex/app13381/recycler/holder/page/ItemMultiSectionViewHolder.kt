/*
 * Section row variant whose photo area shows a single preview image. Attachments are converted to
 * gallery files, and the first file's type decides whether a video icon overlays the preview.
 * Tapping the image opens the full-screen gallery at index 0. With no preview name, the whole
 * image card is hidden.
 */
package com.ralvevex.app13381.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.adapter.ToGeekFileConverter
import com.ralvevex.app13381.model.addon.TabSectionsItem
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) : BaseSectionViewHolder(itemView, menuController) {

    internal val multiSectionIv: ImageView = itemView.findViewById(R.id.multi_section_iv)
    private val multiSectionImageCv: PlaceholderCardView = itemView.findViewById(R.id.multi_section_image_cv)
    private val videoIcon = itemView.findViewById<View>(R.id.video_icon)


    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        val previewImage = sectionItem.imagePreview
        if (previewImage.isNullOrEmpty().not()) {
            val geekFiles = ToGeekFileConverter().convert(sectionItem.attachments)
            // VIDEO and YOUTUBE show the icon, and any other type hides it, which also resets the
            // icon when the holder is reused.
            when (geekFiles[0].type) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> videoIcon.visible()
                else -> videoIcon.gone()
            }
            multiSectionImageCv.visible()
            multiSectionIv.visible()
            // The listener captures this bind's geekFiles, so a recycled holder opens the current
            // section's files.
            multiSectionIv.setOnClickListener {
                val listToGoFullScreen = geekFiles
                menuController.navigationController.goFullScreenGallery(multiSectionIv, listToGoFullScreen, 0)
            }

            // Only the card is hidden in the else branch; the visible calls above bring the card
            // and image back when a later section has a preview.
            menuController.imageDownloader.downloadArtyGeekImage(multiSectionIv, previewImage!!)
        } else multiSectionImageCv.gone()
    }
}
