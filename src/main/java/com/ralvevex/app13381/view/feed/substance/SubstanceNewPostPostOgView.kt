/*
 * Supplies the substance-styled layout resource to the base new-post preview view; the
 * JvmOverloads constructor lets it be created from code or inflated from XML.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseNewPostOgView

class SubstanceNewPostPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                           defStyleAttr: Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout
}
