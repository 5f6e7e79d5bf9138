/*
 * Fills one liker row from a LikeModel and decides whether the row can be tapped. Rows may be
 * reused, so setData resets the avatar and the click state on every call instead of only adding to
 * them.
 */
package com.ralvevex.app13381.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.model.feed.LikeModel
import com.ralvevex.app13381.util.extension.model.feed.isClient
import com.ralvevex.app13381.util.extension.model.feed.ownerImageName
import com.ralvevex.app13381.util.extension.model.feed.ownerName

/**
 * One row of a post's likers: avatar and name. Only a client's row opens that client's profile.
 */
class LikerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    interface OnProfileClickedListener {
        fun onProfileClicked(clickedLiker: LikeModel)
    }

    /** Needed before setData for the avatar to load; without it the placeholder shows. */
    var imageDownloader: ImageDownloader? = null

    private val avatarView: ImageView
    private val nameView: TextView

    init {
        inflate(context, R.layout.view_liker, this)
        avatarView = findViewById(R.id.liker_avatar)
        nameView = findViewById(R.id.liker_name)
    }

    fun setData(model: LikeModel, listener: OnProfileClickedListener) {
        // Falls back to the UNKNOWN string when the model has no owner name.
        nameView.text = model.ownerName() ?: context.getText(R.string.UNKNOWN)
        val imageName = model.ownerImageName()
        // Reset first, so a reused row never keeps the previous liker's avatar while loading or
        // when this liker has no image.
        avatarView.setImageResource(R.drawable.placeholder_user_image)
        if (!imageName.isNullOrEmpty()) {
            imageDownloader?.downloadArtyGeekImage(avatarView, imageName, R.drawable.placeholder_user_image)
        }
        if (model.isClient()) {
            setOnClickListener { listener.onProfileClicked(model) }
        } else {
            // Android's setOnClickListener makes a view clickable even when given null, so
            // clickability is turned off after it.
            setOnClickListener(null)
            isClickable = false
        }
    }
}
