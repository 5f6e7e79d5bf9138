/*
 * Violet-themed variant of BaseOgiView whose only override is getLayoutId, pointing the base class
 * at the violet news layout.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_news_violet_layout

}
