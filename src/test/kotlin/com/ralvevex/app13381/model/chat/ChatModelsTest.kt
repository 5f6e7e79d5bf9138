/*
 * Checks that every MessageStatus and MessageType comes back from fromValue given its own stored
 * value. Also checks that getFullName joins first and last name with a space and leaves out a null
 * or blank part.
 */
package com.ralvevex.app13381.model.chat

import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.getFullName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatModelsTest {

    @Test
    fun storedValuesMapBackToTheirConstants() {
        MessageStatus.values().forEach { assertEquals(it, MessageStatus.fromValue(it.statusValue)) }
        MessageType.values().forEach { assertEquals(it, MessageType.fromValue(it.value)) }
    }

    @Test
    fun fullNameLeavesOutMissingParts() {
        assertEquals("Ann Lee", getFullName(NewUserConversationModel(1, "Ann", "Lee", null)))
        assertEquals("Lee", getFullName(NewUserConversationModel(1, null, "Lee", null)))
        // A blank last name is dropped, leaving no trailing space.
        assertEquals("Ann", getFullName(NewUserConversationModel(1, "Ann", " ", null)))
    }
}
