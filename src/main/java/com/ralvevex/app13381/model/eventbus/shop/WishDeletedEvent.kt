/*
 * Empty class; instances differ only by identity, never by any content.
 */
package com.ralvevex.app13381.model.eventbus.shop

class WishDeletedEvent
