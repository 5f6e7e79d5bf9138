/*
 * Binds a LikeModel into the row's LikerView and hands it the shared image downloader. When the
 * view reports a profile click, the holder navigates to that liker's profile using ownerId().
 */
package com.ralvevex.app13381.recycler.holder.feed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.feed.LikeModel
import com.ralvevex.app13381.util.extension.model.feed.ownerId
import com.ralvevex.app13381.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener {

    /**
     * The root passed in must itself be a LikerView, or this cast throws when the holder is
     * created.
     */
    private val likerView: LikerView = root as LikerView

    fun bind(model: LikeModel) : LikerView {
        likerView.imageDownloader = menuController.imageDownloader
        likerView.setData(model, this)
        return likerView
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
