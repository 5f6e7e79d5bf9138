/*
 * Shows a preview built from an OpenGraph model (title, description, link and image) in a layout
 * that each subclass chooses through getLayoutId. Construction inflates that layout and caches its
 * child views. bindModel then fills them, and setOnDismissListener connects the remove button to a
 * callback supplied by the caller.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        // This runs while the base class is being constructed, so a subclass's getLayoutId must
        // not depend on that subclass's own properties, because they are not yet initialized.
        init()
    }

    fun bindModel(model: OpenGraph) {
        with(model) {
            titleView.text = title
            descriptionView.text = description
            linkView.text = url

            Picasso
                .get()
                .load(image?.let { if (it.isEmpty()) null else it })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
        }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        // Each call replaces the earlier listener, and the view does not hide itself when tapped.
        cancelButton.setOnClickListener { listener.invoke() }
    }

    protected abstract fun getLayoutId(): Int

    private fun init() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }
}
