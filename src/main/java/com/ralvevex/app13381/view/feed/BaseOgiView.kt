/*
 * Shows a read-only OpenGraph card in a layout that each subclass chooses through getLayoutId.
 * Construction inflates the layout, caches the child views and makes the whole card open a link
 * when tapped. bindModel fills the views, or hides the card when the model is null. A tap opens
 * whatever URL the link view shows at that moment, so it always follows the model bound last.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.OpenGraph
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.squareup.picasso.Picasso

abstract class BaseOgiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        setOnClickListener(::startActivity)
    }

    abstract fun getLayoutId(): Int

    private fun startActivity(root: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        val activities = context.packageManager.queryIntentActivities(intent, 0)

        // The viewer starts only if some activity can handle the intent, so a link with no handler
        // does nothing instead of throwing ActivityNotFoundException.
        if (activities.isNotEmpty()) {
            root.context.startActivity(intent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        visibleIf(model != null)
        // A null model hides the card, and the earlier texts and image stay in the views.
        if (model == null) {
            return
        }

        with(model) {
            titleView.text = title
            descriptionView.text = description
            linkView.text = url

            Picasso
                .get()
                .load(image?.takeIf { it.isNotBlank() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
        }
    }

    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        // Setting this listener makes the photo clickable on its own, so taps on the photo reach
        // this listener rather than the card's link handler.
        photoView.setOnClickListener(listener)
    }
}
