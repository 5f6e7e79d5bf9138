package com.ralvevex.app13381.model.network

/**
 * A social log-in offered by the server; inactive ones are shown greyed out.
 */
data class LoginTypeModel(val provider: String, val iconPath: String, val isActive: Boolean)
