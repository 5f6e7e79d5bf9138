/*
 * Drawer row style with the brand color as background and white text, a pair the badge shares too.
 */
package com.ralvevex.app13381.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    override val backgroundColor: Int
        get() = brandColor

    override val textColor: Int
        get() = Color.WHITE

}
