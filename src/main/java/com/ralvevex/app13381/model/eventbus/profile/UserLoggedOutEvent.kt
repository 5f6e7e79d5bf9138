/*
 * A type with no fields, so only its class is meaningful to receivers.
 */
package com.ralvevex.app13381.model.eventbus.profile

class UserLoggedOutEvent
