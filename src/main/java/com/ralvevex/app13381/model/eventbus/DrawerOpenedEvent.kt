/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.ralvevex.app13381.model.eventbus

class DrawerOpenedEvent
