// Stand-in for the yuyakaido CardStackView 1.x library, written from the app's callers.
package com.yuyakaido.android.cardstackview

enum class SwipeDirection { Left, Right, Top, Bottom }
