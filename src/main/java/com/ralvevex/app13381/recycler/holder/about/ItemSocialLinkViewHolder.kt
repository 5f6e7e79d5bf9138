/*
 * Shows one social link as an icon: the image is fetched by path through the contract's image
 * downloader with a placeholder drawable, the icon's background shape is tinted with the brand
 * color, and a tap opens the link's URL.
 */
package com.ralvevex.app13381.recycler.holder.about

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.model.about.SocialLink
import com.ralvevex.app13381.util.openUrl
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape

class ItemSocialLinkViewHolder(
    itemView: View,
    private val baseContract: BaseContract
) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv: ImageView = itemView.findViewById(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        val socialIconIv = socialLinkIv
        baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath, R.drawable.ic_social_placeholder, socialIconIv)
        socialIconIv.colorizeBackgroundShape(baseContract.brandColor)
        // The listener is replaced on each bind and captures this socialAccount, so a recycled
        // holder opens the URL of the item it currently shows.
        socialIconIv.setOnClickListener {
            val context = socialLinkIv.context
            openUrl(context, socialAccount.url)
        }
    }
}
