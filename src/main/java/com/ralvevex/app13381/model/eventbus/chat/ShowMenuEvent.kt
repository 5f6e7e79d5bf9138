/*
 * Declares an empty class with no fields, meaningful only through its type.
 */
package com.ralvevex.app13381.model.eventbus.chat

class ShowMenuEvent
