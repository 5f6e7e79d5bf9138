/*
 * The visual templates for app sections; AppStyle defaults every section to BLUEBERRY.
 */
package com.ralvevex.app13381.model.settings.appstyle

enum class TemplateType {
    BLUEBERRY, SUBSTANCE, VIOLET_DREAMS
}
