/*
 * Empty class with no data; its type alone carries the meaning.
 */
package com.ralvevex.app13381.model.eventbus.shop

class FinishAddProductEvent
