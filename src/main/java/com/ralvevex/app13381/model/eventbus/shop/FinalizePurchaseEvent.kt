/*
 * Has no fields, so receivers can tell it apart only by type.
 */
package com.ralvevex.app13381.model.eventbus.shop

class FinalizePurchaseEvent
