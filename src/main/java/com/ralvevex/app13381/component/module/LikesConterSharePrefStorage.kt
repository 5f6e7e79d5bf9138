/*
 * Keeps one FeedModelMock in SharedPreferences as Gson JSON under a single key, with store, read
 * and clear.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.model.feed.FeedModelMock
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(private val sharedPreferences: SharedPreferences,
                                                      private val gson: Gson) {
    private val key: String = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedModelMock) {
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    fun getCount() : FeedModelMock? {
        // With nothing stored, the empty-string default makes Gson return null.
        return gson.fromJson(sharedPreferences.getString(key, ""), FeedModelMock::class.java)
    }

    fun clearStorage() {
        // On Android, putting null removes the key, so getCount falls back to its empty default
        // afterwards.
        sharedPreferences.edit().putString(key, null).apply()
    }
}
