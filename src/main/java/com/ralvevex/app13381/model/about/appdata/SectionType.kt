/*
 * Kinds of contact section on the about screen: locations, phones, e-mail.
 */
package com.ralvevex.app13381.model.about.appdata

enum class SectionType {
    LOCATION, PHONE, EMAIL
}
