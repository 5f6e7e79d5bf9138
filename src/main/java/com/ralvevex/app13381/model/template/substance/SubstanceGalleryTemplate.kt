/*
 * Supplies the Substance look of the gallery: the albums, files, pager and comments fragments, the
 * row layouts for albums and for single files, the comment icon and the video player style. Album
 * rows use galleryItemRes while file rows use fileLayoutId. The like, share and comments label ids
 * are all null, so this style offers no text resource for them. Every getter and factory returns a
 * constant or a new object, with no state kept between calls.
 */
package com.ralvevex.app13381.model.template.substance

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13381.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app13381.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app13381.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override val galleryItemRes: Int get() {
        return R.layout.item_gallery_album_substance
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    /**
     * The album may be null; it is forwarded to the files fragment unchanged.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    override val commentDrawable: Int
        get() = R.drawable.ic_gallery_substance_comments

    override val likeString: Int?
        get() = null

    override val shareString: Int?
        get() = null

    override val commentsString: Int?
        get() = null

    override val fileLayoutId: Int
        get() = R.layout.item_gallery_photo_substance

    /**
     * Builds the same style as the Substance feed template: brand color, grey text color and the
     * scrubber drawable, with !! throwing if the drawable cannot be loaded.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(baseContract.brandColor ,ContextCompat.getColor(context, R.color.text_grey_500), ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)
    }
}
