package com.ralvevex.app13381.model.account.acountmodel

import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountXTest {

    @Test
    fun userNameJoinsTheNamesThatAreSet() {
        assertEquals("Ann Lee", Account(firstName = "Ann", lastName = "Lee").userName())
        assertEquals("Ann", Account(firstName = "Ann", lastName = " ").userName())
    }

    @Test
    fun birthdayIsKeptAsTheSameDate() {
        val account = Account()
        setBirthday(account, DateTime(1990, 2, 28, 10, 0))
        assertEquals(DateTime(1990, 2, 28, 10, 0), account.birthdayDate())
    }
}
