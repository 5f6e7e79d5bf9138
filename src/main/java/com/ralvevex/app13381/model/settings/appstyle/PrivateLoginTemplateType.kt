/*
 * The login screen layouts; AppStyle defaults to LOGIN_ONE.
 */
package com.ralvevex.app13381.model.settings.appstyle

enum class PrivateLoginTemplateType {
    LOGIN_ONE, LOGIN_TWO
}
