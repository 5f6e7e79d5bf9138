/*
 * An event with no data; its class alone is the message.
 */
package com.ralvevex.app13381.model.shop

class GoToCartEvent
