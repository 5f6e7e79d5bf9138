/*
 * Holds the current password together with the new password.
 */
package com.ralvevex.app13381.model.network

data class ChangePasswordRequest(val currentPassword: String, val newPassword: String)
