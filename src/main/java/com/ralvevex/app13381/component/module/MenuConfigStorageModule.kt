/*
 * Provides the app-wide MenuConfigStorage, which saves a MenuConfig and its navigation items as
 * Gson JSON strings in SharedPreferences under two separate keys. Both exposed properties are
 * resettable lazies that share one manager. Each is parsed from preferences on first read and kept
 * in memory until store or disposeCache resets the manager, after which the next read parses the
 * saved JSON again. The lookup methods all search the cached navigation list, so they reflect the
 * last store only after that reset.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.settings.menu.MenuConfig
import com.ralvevex.app13381.util.ListParameterizedType
import com.ralvevex.app13381.util.ResettableLazyManager
import com.ralvevex.app13381.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    @Singleton
    @Provides
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson): MenuConfigStorage {
        return object : MenuConfigStorage {

            /**
             * One manager is shared by both lazy properties, so a single reset clears the config
             * and the navigation list together and they cannot drift apart.
             */
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * Gson returns null when the key was never written, so reading this before any store
             * throws a NullPointerException through the !!; check isValid first.
             */
            override val menuConfig: MenuConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)!!
            }

            override val navigationItems: List<NavigationItem> by resettableLazy(resettableLazyManager) {
                // The parsed items are copied into a fresh ArrayList that the lazy then caches.
                ArrayList<NavigationItem>().apply {
                    addAll(restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem::class.java))
                }
            }

            override val isValid: Boolean get() {
                // Reads preferences directly instead of the lazy property, so a missing config
                // yields false instead of throwing. The && short-circuits, so navigationItems is
                // only loaded when a config exists.
                val menuConfig = restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)
                return menuConfig != null
                        && navigationItems.isNotEmpty()
            }

            /**
             * Both keys are written before the reset. A lazy read after the reset then sees the
             * new values, because apply updates the in-memory preferences at once even though the
             * disk write is asynchronous.
             */
            override fun store(menuConfig: MenuConfig) {
                storeJsonObject(menuConfig, MENU_CONFIG_PREF)
                storeJsonObject(menuConfig.navigationItems, NAVIGATION_ITEMS_PREF)
                resettableLazyManager.reset()
            }

            override fun disposeCache() = resettableLazyManager.reset()

            /**
             * first throws NoSuchElementException when no item has this type, and the same holds
             * for the id lookup below.
             */
            override fun findNavigationItemTitleByType(type: NavigationItem.MenuType)
                    = navigationItems.first { it.type == type }.name

            override fun findNavigationItemTitleById(itemId: Int)
                    = navigationItems.first { it.itemId == itemId }.name

            /**
             * Unlike the title lookups, a missing type gives null here instead of an exception.
             */
            override fun findNavigationItemId(type: NavigationItem.MenuType)
                    = navigationItems.firstOrNull { it.type == type }?.itemId

            private fun storeJsonObject(src: Any, key: String) {
                val json = gson.toJson(src)
                sharedPreferences.edit().putString(key, json).apply()
            }

            private fun<T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                val json = sharedPreferences.getString(key, null)
                return gson.fromJson(json, classOfT)
            }

            private fun<T> restoreJsonList(key: String, classOfT: Class<T>): List<T> {
                // A missing key defaults to an empty string here, whereas restoreJsonObject
                // defaults to null.
                val json = sharedPreferences.getString(key, "")
                return gson.fromJson(json, ListParameterizedType(classOfT))
            }
        }
    }

    companion object {
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        private const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }
}
