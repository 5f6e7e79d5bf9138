/*
 * Holds only the id of the device to remove from push.
 */
package com.ralvevex.app13381.model.push

data class UnregisterDeviceModel(val deviceId: String)
