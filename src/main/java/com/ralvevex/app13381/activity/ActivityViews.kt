package com.ralvevex.app13381.activity

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/** The view with this id in the activity's layout. */
fun <T : View> Activity.get(@IdRes id: Int): T = findViewById(id)
