/*
 * Field-free class; unlike PurchaseDeleteEvent, it carries no purchase at all.
 */
package com.ralvevex.app13381.model.eventbus.shop

class PurchaseDeletedEvent
