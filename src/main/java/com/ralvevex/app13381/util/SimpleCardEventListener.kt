/*
 * Gives empty default bodies for every card stack callback, so implementers override only the
 * events they care about and ignore the rest.
 */
package com.ralvevex.app13381.util

import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

interface SimpleCardEventListener : CardStackView.CardEventListener {

    override fun onCardDragging(percentX: Float, percentY: Float) {
        //stub
    }

    override fun onCardSwiped(direction: SwipeDirection) {
        //stub
    }

    override fun onCardReversed() {
        //stub
    }

    override fun onCardMovedToOrigin() {
        //stub
    }

    override fun onCardClicked(index: Int) {
        //stub
    }

}
