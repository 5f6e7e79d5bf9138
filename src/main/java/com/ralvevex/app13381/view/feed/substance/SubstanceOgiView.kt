/*
 * Gives the base preview view its substance-styled news layout; everything else is inherited, and
 * JvmOverloads provides the XML-inflation constructors.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseOgiView

class SubstanceOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                 defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.og_tag_news_substance_layout
}
