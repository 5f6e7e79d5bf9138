/*
 * Dagger module that provides a singleton GalleryLastPageStorage, which keeps one page number in
 * SharedPreferences under a fixed key.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.component.GalleryLastPageStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {
    @Singleton
    @Provides
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage {
        return object : GalleryLastPageStorage {
            private val key: String = "GalleryPage_key"

            override fun savePage(page: Int) {
                sharedPreferences.edit().putInt(key, page).apply()
            }

            override val page: Int
                get() = sharedPreferences.getInt(key, -1)

            override fun clearPage() {
                sharedPreferences.edit().remove(key).apply()
            }
        }
    }
}
