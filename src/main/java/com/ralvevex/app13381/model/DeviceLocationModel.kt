package com.ralvevex.app13381.model

/**
 * Body of PUT PushTracker/Location: the device's last known position, for push targeting.
 */
data class DeviceLocationModel(val deviceId: String, val latitude: Double, val longitude: Double)
