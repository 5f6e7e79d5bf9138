// Stand-in for the PageIndicatorView library (com.rd), written from the app's callers.
package com.rd.utils

import android.content.res.Resources

object DensityUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
