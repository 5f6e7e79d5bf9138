/*
 * Adapter for like rows: each row is inflated from item_liker and bound by a LikerViewHolder,
 * which gets the menu controller passed down from the constructor.
 */
package com.ralvevex.app13381.recycler.adapter.feed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.feed.LikeModel
import com.ralvevex.app13381.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

/**
 * Who liked a post. Each load brings the whole list, so add replaces what is shown.
 */
class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {

    private val likes = mutableListOf<LikeModel>()

    /**
     * Clearing before adding keeps only the latest load, and notifyDataSetChanged redraws every
     * row because no per-item changes are tracked.
     */
    fun add(newLikes: List<LikeModel>) {
        likes.clear()
        likes.addAll(newLikes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LikerViewHolder(parent.inflate(R.layout.item_liker), menuController)

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun getItemCount() = likes.size
}
