package com.ralvevex.app13381

import com.ralvevex.app13381.activity.menu.MenuActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's launcher (README): the server stand-in, then SplashActivity, which opens MenuActivity and its
 * first menu item. Prints what is on screen and saves target/screen.png. Looks: -Dserver.look, -Dserver.menu.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = AppRunner.start(MenuActivity::class.java)
        repeat(40) { AppRunner.idle(); Thread.sleep(25) }
        val fragment = AppRunner.contentFragment(activity)
        println("activity: ${activity.javaClass.name}")
        println("fragment: ${fragment?.javaClass?.name}")
        println("texts: ${AppRunner.texts(activity.window.decorView)}")
        AppRunner.screenshot(activity, File("target/screen.png"))
        println("screenshot: target/screen.png")
    }
}
