/*
 * Collects every inflation failure before asserting, so one run reports all broken layouts, each
 * with its root cause.
 */
package com.ralvevex.app13381.view

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13381.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every layout of every look inflates: its views' classes, attributes and the resources they name exist. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyLayoutInflates() {
        // The activity is only created, not resumed, and given the app theme so that theme
        // attributes in layouts resolve.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        // Names come from the resource folder, read relative to the working directory; list()
        // gives null if the folder is missing, and the !! then fails the test.
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        val failures = names.mapNotNull { name ->
            try {
                // Each name is looked up as a static int field by reflection and inflated into an
                // attached FrameLayout parent, so root layout attributes are applied.
                LayoutInflater.from(activity).inflate(R.layout::class.java.getField(name).getInt(null), FrameLayout(activity), true)
                null
            } catch (e: Exception) {
                "$name: ${generateSequence<Throwable>(e) { it.cause }.last()}"
            }
        }
        // The failure message lists every broken layout whenever the count is not zero.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
