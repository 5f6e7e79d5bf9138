/*
 * Immutable payload wrapping one WishModel, with value equality from the data class.
 */
package com.ralvevex.app13381.model.eventbus.profile

import com.ralvevex.app13381.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
