package com.ralvevex.app13381

import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 1 and 2 in each look and menu style: the start, every side-menu row, and back. */
@RunWith(RobolectricTestRunner::class)
class StartLooksTest {

    @After
    fun tearDown() = AppRunner.configure()

    /** Clicks each row of the side menu and gives the name of the fragment it opened. */
    private fun sideMenuSections(look: String, menu: String): List<String> {
        AppRunner.configure(look, menu)
        val activity = AppRunner.start(MenuActivity::class.java) as MenuActivity
        activity.loginPopupConfig.isDialogShown = true
        val first = AppRunner.waitFor { AppRunner.contentFragment(activity) }
        AppRunner.signIn(activity)
        assertTrue(first.javaClass.simpleName, first.javaClass.simpleName.startsWith(look.capitalize()))
        val rows = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        val names = (0 until rows.adapter!!.itemCount).map { position ->
            rows.scrollToPosition(position)
            AppRunner.idle()
            openSideMenu(activity)
            val before = AppRunner.contentFragment(activity)
            AppRunner.waitFor { rows.findViewHolderForAdapterPosition(position) }.itemView.performClick()
            val after = runCatching {
                AppRunner.waitFor(3_000) { AppRunner.contentFragment(activity)?.takeIf { it !== before && it.isResumed } }
            }
            after.getOrDefault(before)!!.javaClass.simpleName
        }
        activity.onBackPressed()
        AppRunner.idle()
        assertEquals(names[names.size - 2], AppRunner.contentFragment(activity)!!.javaClass.simpleName)
        return names
    }

    private fun openSideMenu(activity: android.app.Activity) {
        val sliding = find<SlidingRootNavLayout>(activity.window.decorView)
        if (sliding != null) {
            sliding.openMenu()
            AppRunner.waitFor { sliding.isMenuOpened.takeIf { it } }
        } else {
            val drawer = find<DrawerLayout>(activity.window.decorView)!!
            drawer.openDrawer(GravityCompat.START)
            AppRunner.waitFor { drawer.isDrawerOpen(GravityCompat.START).takeIf { it } }
        }
    }

    private inline fun <reified T : View> find(view: View): T? = all(view).filterIsInstance<T>().firstOrNull()

    private fun all(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { all(group.getChildAt(it)) } } ?: emptySequence())

    @Test
    fun eachMenuStyleOpensEverySectionInItsLook() {
        for ((look, menu) in listOf("substance" to "substance", "violet" to "violet", "blueberry" to "essential")) {
            val names = sideMenuSections(look, menu)
            println("$look/$menu: $names")
            assertEquals(names.toString(), names.size, names.toSet().size)
        }
    }
}
