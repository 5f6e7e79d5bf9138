/*
 * Shows a section's attachments in one of three layouts, picked by how many files
 * ToGeekFileConverter produces. Zero files hides both image views. One file is downloaded into a
 * single ImageView, with a play button for video. Two or more go into a ViewPager backed by
 * PhotosAdapter. Each layout change goes through the open hide and setup methods, so subclasses
 * can hook extra views onto every path. The files list is replaced on each initSectionPhotos call,
 * and click handlers read it only when tapped, so they always use the latest bind.
 */
package com.ralvevex.app13381.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.adapter.PhotosAdapter
import com.ralvevex.app13381.model.adapter.ToGeekFileConverter
import com.ralvevex.app13381.model.addon.TabSectionsItem
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.file.geekFile.isVideoFile
import com.ralvevex.app13381.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf

abstract class BaseItemSinglePageViewHolder(itemView: View, menuController: MenuController) : 
        BaseSectionViewHolder(itemView, menuController), PhotosAdapter.OnPhotoClickedListener {

    /**
     * The single image always stands for the first file, so the gallery opens at position 0 with
     * this view as the shared element.
     */
    private val singleIv = itemView.findViewById<ImageView>(R.id.single_image_view).apply {
        setOnClickListener {
            menuController.navigationController.goFullScreenGallery(this@apply, files, 0)
        }
    }
    protected val sectionPhotoVp = itemView.findViewById<ViewPager>(R.id.section_photos_view_pager)!!
    private val playBtn = itemView.findViewById<ImageView>(R.id.play_btn)

    /**
     * Starts empty and is replaced, not appended to, on each bind.
     */
    protected var files: ArrayList<GeekFile> = arrayListOf()

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        // Reset first because a recycled holder may still show the button from an earlier video
        // row. Only the single-file branch turns it back on.
        playBtn.gone()
        when {
            // For example, two attachments take the else branch and show the pager, while exactly
            // one shows the single ImageView.
            files.isNotEmpty() -> when (files.size) {
                1 -> {
                    hideViewPager()
                    val firstFile = files.first()
                    with(menuController) {
                        imageDownloader.downloadArtyGeekImage(singleIv, firstFile.imageName)
                    }
                    playBtn.visibleIf(firstFile.isVideoFile())
                }
                else -> {
                    hideImageView()
                    setupViewPager()
                }
            }
            else -> hideAllImageViews()
        }
    }

    protected open fun hideAllImageViews() {
        singleIv.gone()
        sectionPhotoVp.gone()
    }

    /**
     * Despite its name, this also makes the single ImageView visible. It is the one-file layout.
     */
    protected open fun hideViewPager() {
        singleIv.visible()
        sectionPhotoVp.gone()
    }

    protected open fun hideImageView() {
        singleIv.gone()
        sectionPhotoVp.visible()
    }

    protected open fun setupViewPager() {
        sectionPhotoVp.apply {
            // A new adapter is made on each bind, so pages always come from the current files
            // list.
            val photosAdapter = PhotosAdapter(this, files, this@BaseItemSinglePageViewHolder, menuController)
            adapter = photosAdapter
            currentItem = 0
            setOnClickListener { 
                // currentItem is read at tap time, so the gallery opens on the page the user is
                // viewing. No shared element is passed here.
                menuController.navigationController.goFullScreenGallery(null, files, currentItem)
            }
            photosAdapter.showPlayButtonAnimation()
        }
    }

    /**
     * PhotosAdapter reports taps on a page with its ImageView and index.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }
}
