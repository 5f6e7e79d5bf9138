/*
 * A type with no fields; instances compare by identity.
 */
package com.ralvevex.app13381.model.eventbus.profile

class UserLoggedInEvent
