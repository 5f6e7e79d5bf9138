/*
 * A type with no fields; receivers can only react to its type.
 */
package com.ralvevex.app13381.model.eventbus.profile

class ProfileEditEvent
