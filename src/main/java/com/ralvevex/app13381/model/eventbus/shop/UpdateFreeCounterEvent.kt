/*
 * Stateless class with no data; any counter value must come from elsewhere.
 */
package com.ralvevex.app13381.model.eventbus.shop

class UpdateFreeCounterEvent
