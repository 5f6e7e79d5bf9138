/*
 * Checks the string validation extensions on valid, malformed, empty and null input.
 */
package com.ralvevex.app13381.util.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationUtilsTest {

    @Test
    fun emailNeedsAddressForm() {
        assertTrue("user@mail.com".isValidEmail())
        assertFalse("user@".isValidEmail())
        assertFalse("".isValidEmail())
    }

    @Test
    fun passwordNeedsSixCharactersOnOneLine() {
        // Six characters pass and five fail; a line break fails even at seven characters.
        assertTrue("abc123".isValidPassword())
        assertFalse("abc12".isValidPassword())
        assertFalse("abc\n123".isValidPassword())
    }

    @Test
    fun cellPhoneRejectsEmptyAndLetters() {
        assertTrue("+1 555 123 4567".isValidCellPhone())
        assertFalse(null.isValidCellPhone())
        assertFalse("call me".isValidCellPhone())
    }
}
