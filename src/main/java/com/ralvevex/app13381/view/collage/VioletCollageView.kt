/*
 * Lays out up to four attachment thumbnails in fixed image slots and opens a full-screen gallery
 * when one is tapped. setMenuController must be called before setAttachments receives a non-empty
 * list, because each filled slot reaches the image downloader and navigation through the lateinit
 * controller. Slots past the end of the list are hidden.
 */
package com.ralvevex.app13381.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.adapter.ToGeekFileConverter
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.inflateAndAttach
import com.ralvevex.app13381.util.extension.android.visible

class VioletCollageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    /**
     * Holds four slots in layout order; slot i shows attachments[i].
     */
    private val imageViews: Array<ImageView>
    private lateinit var menuController: MenuController

    init {
        inflateAndAttach(R.layout.violet_collage_view)
        imageViews = arrayOf(findViewById(R.id.imageView0),
                findViewById(R.id.imageView1),
                findViewById(R.id.imageView2),
                findViewById(R.id.imageView3))
    }

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Lists of more than eight items throw. An empty list passes, hides all four slots and
        // never touches the controller.
        if (attachments.size !in 0..8) {
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported.")
        }

        // With three attachments, slots 0 to 2 are shown and loaded and slot 3 is gone. With six,
        // only the first four are shown.
        imageViews.forEachIndexed { i, view ->
            val image = attachments.getOrNull(i)
            if (image != null) {
                view.visible()
                menuController.imageDownloader
                        .downloadArtyGeekImage(view, getRelevantImage(image), R.drawable.image_placeholder)
                view.setOnClickListener {
                    // The gallery gets the whole converted list, not just the four shown items,
                    // and starts at the tapped index i.
                    menuController.navigationController.goFullScreenGallery(
                            view, ToGeekFileConverter().convert(attachments), i)
                }
            } else {
                view.gone()
            }
        }
    }

    /**
     * Video and YouTube items show their thumbnail, and every other type loads its file name
     * directly. Either value may be null.
     */
    private fun getRelevantImage(attachment: ServerAttachment): String? =
            when (attachment.type) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> attachment.thumbnail
                else -> attachment.fileName
            }
}
