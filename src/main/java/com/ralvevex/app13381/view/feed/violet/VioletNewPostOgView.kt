/*
 * Violet-themed variant of BaseNewPostOgView that changes nothing but the layout id returned from
 * getLayoutId, so the base class keeps all behaviour.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseNewPostOgView

class VioletNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_violet_layout

}
