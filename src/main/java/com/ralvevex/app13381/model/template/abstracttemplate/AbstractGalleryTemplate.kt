/*
 * Declares per-style gallery resources and screens: an item layout id, a raw resource, optional
 * label strings and the comment icon. It also covers fragments for the album list, one album's
 * files, a pager over files and per-file comments. Instances come from
 * `TemplateFactory.createGalleryTemplate`.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13381.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13381.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {
    abstract val fileLayoutId: Int

    @get:RawRes
    abstract val galleryItemRes: Int

    /**
     * These label ids are nullable, so a style may return null for the like, share or comments
     * text, and readers must allow for that.
     */
    @get:StringRes
    abstract val likeString: Int?

    @get:StringRes
    abstract val shareString: Int?

    @get:StringRes
    abstract val commentsString: Int?

    @get:DrawableRes
    abstract val commentDrawable: Int

    abstract fun createGalleryAlbumsFragment(): Fragment

    /**
     * `album` is nullable, so implementations must accept a call with no album.
     */
    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
