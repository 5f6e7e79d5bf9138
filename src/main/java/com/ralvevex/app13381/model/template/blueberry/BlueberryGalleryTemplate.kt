/*
 * Supplies the Blueberry variants for the gallery by overriding AbstractGalleryTemplate. It gives
 * drawable and layout IDs for albums, files and comments, plus optional string IDs for the social
 * labels. The albums, files and comments fragments are Blueberry classes, while the pager uses
 * GalleryPagerFragmentEssential. The video style matches the one in BlueberryFeedTemplate.
 */
package com.ralvevex.app13381.model.template.blueberry

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13381.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app13381.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app13381.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * Plain resource IDs that the abstract template's callers inflate or load themselves.
     */
    override val commentDrawable = R.drawable.ic_gallery_blueberry_comments
    override val galleryItemRes = R.layout.item_gallery_album_blueberry
    override val fileLayoutId = R.layout.item_gallery_photo_blueberry

    /**
     * Declared nullable Int to match the base type; comments and likes use plurals so the count
     * chooses the wording, while share uses a plain string.
     */
    override val commentsString: Int? = R.plurals.COMMENT
    override val likeString: Int? = R.plurals.LIKE
    override val shareString: Int? = R.string.SHARE

    /**
     * Same arguments as the feed template's getVideoViewStyle; the !! throws a
     * NullPointerException if the scrubber drawable is missing.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context) =
        PlayerViewStyle(baseContract.brandColor,
            ContextCompat.getColor(context, R.color.text_grey_500),
            ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)

    override fun createCommentsFragment(galleryItem: AlbumFile) = BlueberryCommentsFragment.newInstance(galleryItem)
    override fun createGalleryAlbumsFragment() = BlueberryGalleryAlbumsFragment.newInstance()
    override fun createGalleryFilesFragment(album: Album?) = BlueberryGalleryFilesFragment.newInstance(album)
    /**
     * position is the index in items where the pager opens, for example 2 opens on the third file.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int) =
        GalleryPagerFragmentEssential.newInstance(items, position)

}
