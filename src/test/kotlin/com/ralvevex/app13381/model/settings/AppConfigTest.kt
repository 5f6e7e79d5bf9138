/*
 * Parses AppConfig and MenuConfig from JSON with Gson and checks the validity helpers, colour
 * parsing, navigation item mapping and the two time formats.
 */
package com.ralvevex.app13381.model.settings

import android.graphics.Color
import com.ralvevex.app13381.model.settings.appconfig.AppConfig
import com.ralvevex.app13381.model.settings.appconfig.isBrandValid
import com.ralvevex.app13381.model.settings.appconfig.isSettingsValid
import com.ralvevex.app13381.model.settings.appstyle.TimeFormat
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.ralvevex.app13381.model.settings.menu.MenuConfig
import com.ralvevex.app13381.model.settings.menu.MenuType
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.joda.time.LocalTime
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    /**
     * Maps snake_case keys such as image_name and is_shop_available onto the camel-case fields.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    @Test
    fun configNeedsBrandSettingsAndStyle() {
        val config = gson.fromJson("""{"brand":{"image_name":"logo.png"},"settings":{"is_shop_available":true}}""", AppConfig::class.java)
        assertTrue(config.isBrandValid())
        assertTrue(config.settings!!.isShopAvailable)
        // Brand and settings alone do not count as valid settings. Adding even an empty AppStyle
        // makes them valid.
        assertFalse(config.isSettingsValid())
        assertTrue(config.copy(appStyle = gson.fromJson("{}", com.ralvevex.app13381.model.settings.appstyle.AppStyle::class.java)).isSettingsValid())
        // A default AppConfig has no brand, so it is not brand-valid.
        assertFalse(AppConfig().isBrandValid())
    }

    @Test
    fun menuConfigGivesBrandColoursAndItems() {
        val menu = gson.fromJson("""{"menu_type":"SUBSTANCE","app_colors":["#112233"],
            "navigation_items":[{"type":"SHOP","item_id":4,"name":"Store"}]}""", MenuConfig::class.java)
        assertEquals(MenuType.SUBSTANCE, menu.menuType)
        assertEquals(Color.parseColor("#112233"), menu.parsedColor())
        // With a single app colour, the gradient repeats that colour for both ends.
        assertArrayEquals(intArrayOf(menu.parsedColor(), menu.parsedColor()), menu.gradient().colors())
        val item = menu.navigationItems.single()
        assertEquals(NavigationItem.MenuType.SHOP, item.menuType)
        assertEquals(4, item.id)
        assertEquals("Store", item.title)
    }

    @Test
    fun timeFormatFollowsTheClock() {
        assertEquals("13:05", TimeFormat.HOURS_24.format(LocalTime(13, 5)))
        // 13:05 in 12-hour form starts with 01:05, and only those first five characters are
        // checked.
        assertEquals("01:05", TimeFormat.HOURS_12.format(LocalTime(13, 5)).substring(0, 5))
    }
}
