/*
 * Checks the birthday pickers of BaseEditProfilePresenter with no screen. The presenter gets
 * null-answering proxies for its first argument and its MenuController, and the test turns year,
 * month and day values into list positions and back.
 */
package com.ralvevex.app13381.fragment.account.editprofile

import com.ralvevex.app13381.activity.menu.MenuController
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BaseEditProfilePresenterTest {

    /**
     * Builds a JDK proxy for interface T whose every call returns null. Proxy works only for
     * interfaces, and a proxied call whose return type is primitive would throw instead of
     * returning null.
     */
    private inline fun <reified T> nothing(): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun birthdayChoicesRunNewestYearFirstAndPositionsRoundTrip() {
        val presenter = BaseEditProfilePresenter(nothing(), nothing<MenuController>())
        val birthday = DateTime(1990, 7, 14, 0, 0)

        // Position 0 holds the current year, so the list runs newest first.
        assertEquals(DateTime.now().year, presenter.getYearByPosition(0))
        assertEquals(BaseEditProfilePresenter.YEARS_COUNT, presenter.getYearList().size)
        assertEquals(1990, presenter.getYearByPosition(presenter.getPositionByYear(birthday)))
        assertEquals(7, presenter.getMonthByPosition(presenter.getPositionByMonth(birthday)))
        assertEquals(14, presenter.getDayByPosition(presenter.getPositionByDay(birthday)))
    }
}
