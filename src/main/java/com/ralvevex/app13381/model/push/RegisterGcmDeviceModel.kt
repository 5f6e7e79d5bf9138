/*
 * Pairs a push token with the id of the device it belongs to.
 */
package com.ralvevex.app13381.model.push

data class RegisterGcmDeviceModel(val token: String, val deviceId: String)
