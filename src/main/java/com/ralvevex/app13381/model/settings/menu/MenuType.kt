package com.ralvevex.app13381.model.settings.menu

/**
 * Style of the side menu; ESSENTIAL is the Blueberry one.
 */
enum class MenuType {
    ESSENTIAL, SUBSTANCE, VIOLET_DREAMS
}
