/*
 * Shows social links in a RecyclerView with the fixed item_social_link layout, and passes the
 * BaseContract to each holder so the row can act on it. addAll replaces the backing list and
 * refreshes all rows.
 */
package com.ralvevex.app13381.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.model.about.SocialLink
import com.ralvevex.app13381.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val socialLinks: MutableList<SocialLink> = mutableListOf()

    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * Despite its name, the second parameter is the view type RecyclerView passes in; it is
     * ignored because every row uses one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder {
        return ItemSocialLinkViewHolder(
                viewGroup.inflate(R.layout.item_social_link),
                (baseContract)
        )
    }

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount(): Int = socialLinks.size

}
