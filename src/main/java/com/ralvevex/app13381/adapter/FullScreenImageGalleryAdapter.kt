/*
 * Builds one full-screen gallery page for each file and chooses the fragment type from the file's
 * attachment type; the page count is the size of the list passed in at construction.
 */
package com.ralvevex.app13381.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app13381.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app13381.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.geekFile.GeekFile

class FullScreenImageGalleryAdapter(
    fragmentManager: FragmentManager,
    private val mFiles: List<GeekFile>,
    private val mBaseContract: BaseContract
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Video files get the video fragment. YouTube and Youku files need a non-null url, and every
     * other type needs a non-null imageName, or the !! throws.
     */
    override fun getItem(position: Int): Fragment {
        val file = mFiles[position]
        return when (file.type) {
            ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(file)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> FullscreenGalleryVideoHostingFragment.newInstance(file.url!!, file.type)
            else -> return FullscreenGalleryImageFragment.newInstance(file.imageName!!)
        }
    }

    override fun getCount(): Int = mFiles.size
}
