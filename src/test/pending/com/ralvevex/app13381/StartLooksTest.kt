package com.ralvevex.app13381

import com.ralvevex.app13381.activity.menu.MenuActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2 in the Substance and Violet looks: waits for their layouts (SubstanceNewsFeedFragment's substanceToolbar). */
@RunWith(RobolectricTestRunner::class)
class StartLooksTest {

    @After
    fun tearDown() = AppRunner.configure()

    private fun startInLook(look: String, menu: String): String {
        AppRunner.configure(look, menu)
        val activity = AppRunner.start(MenuActivity::class.java)
        return AppRunner.waitFor { AppRunner.contentFragment(activity) }.javaClass.simpleName
    }

    @Test
    fun startOpensTheFirstMenuItemInTheOtherLooks() {
        assertTrue(startInLook("substance", "substance").startsWith("Substance"))
        assertTrue(startInLook("violet", "violet").startsWith("Violet"))
    }
}
