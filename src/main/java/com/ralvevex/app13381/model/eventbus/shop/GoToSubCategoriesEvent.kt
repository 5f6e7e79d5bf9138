/*
 * Holds no state, so creating a new instance each time costs nothing.
 */
package com.ralvevex.app13381.model.eventbus.shop

class GoToSubCategoriesEvent
