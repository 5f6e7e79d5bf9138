/*
 * Abstract video feed view that adds nothing to BaseFeedView.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet

abstract class BaseFeedVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr)
