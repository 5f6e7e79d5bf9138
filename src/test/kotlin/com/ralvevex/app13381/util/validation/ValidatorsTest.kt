/*
 * Checks each field validator: on failure isValid is false and the field's message is shown as a
 * toast, read back through ShadowToast. ValidationHelper chains validators, and the last test
 * checks where the chain stops.
 */
package com.ralvevex.app13381.util.validation

import android.content.Context
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.ralvevex.app13381.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {

    private val context = RuntimeEnvironment.getApplication() as Context

    /**
     * A plain EditText holding the given text, for a validator to read.
     */
    private fun edit(text: String) = EditText(context).apply { setText(text) }

    private fun lastToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun emptyFieldFailsWithItsMessage() {
        // Spaces alone count as empty.
        assertFalse(EmptyEditTextValidator(null, edit("   "), R.string.WRONG_CITY_VALIDATION).isValid)
        assertEquals(context.getString(R.string.WRONG_CITY_VALIDATION), lastToast())
        assertTrue(EmptyEditTextValidator(null, edit("Paris"), R.string.WRONG_CITY_VALIDATION).isValid)
    }

    @Test
    fun emailMustBeAnAddress() {
        assertFalse(EmailValidator(edit("user@")).isValid)
        assertEquals(context.getString(R.string.WRONG_EMAIL_VALIDATION), lastToast())
        // Spaces around an address are allowed.
        assertTrue(EmailValidator(edit(" user@mail.com ")).isValid)
    }

    @Test
    fun confirmationMustMatchPassword() {
        assertFalse(ConfirmPasswordValidator(null, edit("secret1"), edit("secret2")).isValid)
        assertEquals(context.getString(R.string.PASSWORDS_DO_NOT_MATCH), lastToast())
        assertTrue(ConfirmPasswordValidator(null, edit("secret1"), edit("secret1")).isValid)
    }

    @Test
    fun phoneMustBeANumber() {
        assertFalse(CellPhoneValidator(null, edit("call me")).isValid)
        assertEquals(context.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION), lastToast())
        assertTrue(CellPhoneValidator(null, edit("+1 555 123 4567")).isValid)
    }

    @Test
    fun helperStopsAtFirstFailure() {
        // Both validators in this chain would fail.
        val helper = ValidationHelper()
                .add(EmailValidator(edit("bad")))
                .add(EmptyEditTextValidator(null, edit(""), R.string.WRONG_CITY_VALIDATION))
        assertFalse(helper.isValid)
        // The latest toast is the email message, so the second validator never ran; had it run,
        // its city message would be the latest.
        assertEquals(context.getString(R.string.WRONG_EMAIL_VALIDATION), lastToast())
    }
}
