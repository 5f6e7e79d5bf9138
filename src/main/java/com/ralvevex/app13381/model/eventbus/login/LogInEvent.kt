/*
 * A type with no fields and no state; only its class carries meaning.
 */
package com.ralvevex.app13381.model.eventbus.login

class LogInEvent
