package com.ralvevex.app13381.model.account

/**
 * Body of PUT Client/ContactInfo; only the fields the dialog shows are filled in.
 */
data class ClientContactInfo(var firstName: String? = null,
                             var lastName: String? = null,
                             var phoneNumber: String? = null,
                             var email: String? = null)
