package com.ralvevex.app13381.view.navigationdrawer

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13381.R

/**
 * The toolbar's hamburger / back arrow for an [AnimationSpeedDrawerLayout]; the toolbar's navigation
 * button opens and closes the drawer while the drawer indicator is enabled, and shows the back arrow
 * while it is not.
 */
open class ActionBarDrawerToggle(activity: Activity,
                                 drawer: AnimationSpeedDrawerLayout,
                                 toolbar: Toolbar,
                                 @StringRes openDrawerContentDescRes: Int,
                                 @StringRes closeDrawerContentDescRes: Int) :
        androidx.appcompat.app.ActionBarDrawerToggle(activity, drawer, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes) {

    init {
        setHomeAsUpIndicator(AppCompatResources.getDrawable(toolbar.context, R.drawable.abc_ic_ab_back_material))
    }
}
