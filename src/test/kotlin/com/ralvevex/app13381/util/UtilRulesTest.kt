/*
 * Checks small parsing helpers: Open Graph meta tags, short colour codes, key lookup in a
 * parameter string, country names and codes, and the device id.
 */
package com.ralvevex.app13381.util

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilRulesTest {

    @Test
    fun ogTagsReadInAnyAttributeOrder() {
        // The title tag puts content before property, and the image tag uses single quotes; the
        // description meta has name rather than property, so it is no og tag.
        val html = """<head><meta content="A &amp; B" property="og:title">
            <meta property='og:image' content='http://x/y.png'/><meta name="description" content="no"></head>"""
        val tags = parseHtmlForOgTags(html)
        // The &amp; entity is read as &.
        assertEquals("A & B", tags.title)
        assertEquals("http://x/y.png", tags.image)
        assertNull(tags.description)
    }

    @Test
    fun shorthandColourDoublesEachDigit() {
        // #f80 doubles each digit into #ff8800.
        assertEquals(android.graphics.Color.parseColor("#ff8800"), parseColor("#f80"))
    }

    @Test
    fun parameterFoundByKey() {
        val fragment = "access_token=abc%3D&refresh_token=def&expires=10"
        // Values are URL-decoded, so %3D becomes =. token must match a whole key, so access_token
        // and refresh_token do not answer it.
        assertEquals("abc=", findParameterByKey(fragment, "access_token"))
        assertEquals("def", findParameterByKey(fragment, "refresh_token"))
        assertNull(findParameterByKey(fragment, "token"))
    }

    @Test
    fun countryNameAndCodeRoundTrip() {
        val name = getCountryName("FR")!!
        assertEquals(name, getCountries()["FR"])
        // A name in upper case still maps back to its code, and an unknown name gives an empty
        // code.
        assertEquals("FR", name.uppercase().getCountryCode())
        assertEquals("", "Nowhere".getCountryCode())
    }

    @Test
    fun deviceIdIsKept() {
        val context = RuntimeEnvironment.getApplication() as Context
        assertEquals(getDeviceId(context), getDeviceId(context))
    }
}
