/*
 * Sets a feed item's media container to full width, with a height that matches the aspect ratio of
 * the first media and falls back to 400dp.
 */
package com.ralvevex.app13381.view.feed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.dp2px
import com.ralvevex.app13381.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidth = resources.displayMetrics.widthPixels
    var containerHeight = dp2px(resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)

    // This throws if the model has no first media size, and a zero width or height keeps the 400dp
    // default. For example, a 1080px screen with 1600x900 media gives 900/1600 = 0.5625, so the
    // height is 607px.
    with(feedModel.firstMediaSize()!!) {
        if (width != 0 && height != 0) {
            val imageRatio = height.toFloat() / width
            containerHeight = (screenWidth * imageRatio).toInt()
        }
    }

    // The container must be a child of a LinearLayout, or this cast throws.
    val layoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams.height = containerHeight

    mediaContainer.layoutParams = layoutParams
}
