/*
 * Shows a row of emoji images for one question and keeps the tapped one as the answer. setAnswers
 * rebuilds the row: it drops the earlier pick, adds one equally wide image per variant and hands
 * each view, its variant and image_placeholder to imageDownloader. A tap runs select, which
 * records the variant and sets every image's alpha by comparing each one with the tapped view.
 */
package com.ralvevex.app13381.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.component.network.ImageDownloader

/**
 * A question answered by tapping one of its emoji images; the answer is the tapped variant (its
 * image name). Unpicked emojis are dimmed once one is picked.
 */
class EmojiQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseQuestionView(context, attrs, defStyleAttr) {

    override val layoutRes: Int get() = R.layout.view_emoji_question

    private val emojiContainer: LinearLayout = findViewById(R.id.emoji_container)

    private var selectedVariant: String? = null

    override val answer: String? get() = selectedVariant

    fun setAnswers(variants: List<String>, imageDownloader: ImageDownloader) {
        // Cleared so answer stays null until an image in the new row is tapped.
        selectedVariant = null
        emojiContainer.removeAllViews()
        // Converts dp to pixels: 48 dp at density 2.0 gives 96 px, used as each image's height.
        val size = (EMOJI_SIZE_DP * resources.displayMetrics.density).toInt()
        variants.forEach { variant ->
            val emojiView = ImageView(context)
            emojiView.setOnClickListener { select(variant, emojiView) }
            emojiContainer.addView(emojiView, LinearLayout.LayoutParams(0, size, 1f))
            imageDownloader.downloadArtyGeekImage(emojiView, variant, R.drawable.image_placeholder)
        }
    }

    private fun select(variant: String, selectedView: ImageView) {
        selectedVariant = variant
        for (i in 0 until emojiContainer.childCount) {
            val child = emojiContainer.getChildAt(i)
            // Views are compared by identity, so two variants with the same name still dim
            // separately. Each tap resets every child, so the earlier pick drops back to 0.4.
            child.alpha = if (child === selectedView) 1f else UNSELECTED_ALPHA
        }
    }

    companion object {
        private const val EMOJI_SIZE_DP = 48
        private const val UNSELECTED_ALPHA = 0.4f
    }
}
