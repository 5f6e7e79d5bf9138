package com.ralvevex.app13381.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.gallery.AlbumFileType
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.gallery.albumfile.previewImage
import com.ralvevex.app13381.util.AnimatedLikeViewProvider

/**
 * Header of a gallery item's comments: the item's preview image (with a play mark for videos and
 * links) and the heart that animates on a like.
 */
class CommentGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val imageView: ImageView
    private val playIcon: View
    override val animatedLikeView: ImageView

    /** Must be set before bindModel, which loads the image through it. */
    private lateinit var menuController: MenuController

    init {
        inflate(context, R.layout.view_comment_gallery, this)
        imageView = findViewById(R.id.gallery_image)
        playIcon = findViewById(R.id.play_icon)
        animatedLikeView = findViewById(R.id.animated_like)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun bindModel(item: AlbumFile) {
        playIcon.visibility = if (item.type == AlbumFileType.IMAGE) View.GONE else View.VISIBLE
        animatedLikeView.visibility = View.GONE
        menuController.imageDownloader.downloadArtyGeekImage(imageView, item.previewImage(), R.drawable.image_placeholder)
    }
}
