/*
 * Supplies the violet look of the gallery: resource ids for the comment, like and share labels,
 * the comment icon and the item layouts. It also creates the fragments for albums, files, comments
 * and the pager, and builds a video player style tinted with the brand color. It keeps no state,
 * and every getter returns its resource id again on each access.
 */
package com.ralvevex.app13381.model.template.violet

import android.content.Context
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13381.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app13381.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app13381.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * The type is nullable, but this template always returns a plurals id here, so formatting it
     * needs a quantity.
     */
    override val commentsString: Int? get() {
        return R.plurals.COMMENT
    }

    override val likeString: Int? get() {
        return R.plurals.LIKE
    }

    /**
     * Share is a plain string id, not plurals, unlike the two labels above.
     */
    override val shareString: Int? get() {
        return R.string.SHARE
    }

    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        // The !! throws a NullPointerException if the scrubber drawable cannot be resolved for
        // this context; the brand color fills both color arguments of the style.
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        return PlayerViewStyle(baseContract.brandColor, baseContract.brandColor, scrubberDrawable)
    }

    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment {
        return VioletGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    /**
     * A null album is passed through as is.
     */
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    /**
     * The position is forwarded without being checked against the size of items.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }

    override val commentDrawable: Int get() {
        return R.drawable.ic_gallery_blueberry_comments
    }

    override val fileLayoutId: Int get() {
        return R.layout.item_gallery_photo_violet
    }

    override val galleryItemRes: Int get() {
        return R.layout.item_gallery_album_violet
    }
}
