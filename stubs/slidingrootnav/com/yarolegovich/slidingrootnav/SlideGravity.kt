// Stand-in for the yarolegovich SlidingRootNav library, written from the app's callers.
package com.yarolegovich.slidingrootnav

enum class SlideGravity { LEFT, RIGHT }
