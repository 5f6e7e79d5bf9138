/*
 * A social link's url with an optional icon path; both have defaults.
 */
package com.ralvevex.app13381.model.about

data class SocialLink(val iconPath: String? = null, val url: String = "")
